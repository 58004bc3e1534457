/*
 * Immutable record for one channel: a link, display name, category, icon source and a programme
 * string, all set once in the constructor and read only through getters. CustomAdapter shows the
 * name and loads the icon.
 */
package br.com.evmetia.tvaberta20;

public class Canais {
    private String link;
    private String nome;
    private String categoria;
    private String icone;
    private String prog;

    public Canais(String link, String nome, String categoria, String icone, String prog) {
        this.link = link;
        this.nome = nome;
        this.categoria = categoria;
        this.icone = icone;
        this.prog = prog;
    }

    public String getLink() {
        return link;
    }

    public String getNome() {
        return nome;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getIcone() {
        return icone;
    }

    public String getProg() {
        return prog;
    }
}
