/*
 * Mutable pair of a time string and a programme string, both replaceable through setters after
 * construction, with no checks or formatting of either value.
 */
package br.com.evmetia.tvaberta20;

public class Dataitem {
    private String hora;
    private String prog;

    public Dataitem(String hora, String prog) {
        this.hora = hora;
        this.prog = prog;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getProg() {
        return prog;
    }

    public void setProg(String prog) {
        this.prog = prog;
    }
}
