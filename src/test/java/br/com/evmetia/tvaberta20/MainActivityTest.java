/*
 * Robolectric tests for the channel list screen. Each test opens MainActivity, runs the main
 * looper and then reads the rows. The tests check the channel names, the favourite star's tag and
 * drawable, the toasts, the saved favourites and the intent that a row tap starts. Favourites go
 * through SalvarFavoritos on the application context, so a channel saved before the activity opens
 * already shows as a favourite in its row.
 */
package br.com.evmetia.tvaberta20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evmetia.tvaberta20.utils.SalvarFavoritos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ListView abrirLista() {
        ListView lista = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.listaCanaisId);
        // Idling runs the queued main-thread work, such as the list's layout pass, so getChildAt
        // has rows to return.
        shadowOf(Looper.getMainLooper()).idle();
        return lista;
    }

    private static ImageView estrela(ListView lista, int posicao) {
        // getChildAt counts visible children, which match adapter positions here only because a
        // new list starts scrolled to the top.
        return lista.getChildAt(posicao).findViewById(R.id.favoritoId);
    }

    @Test
    public void listaOsCanaisComOFavoritoSalvoEmAmarelo() {
        // Saving before the screen opens checks that rows read stored favourites: only row 1 (SBT)
        // should be "amarelo" and the other four "cinza".
        new SalvarFavoritos().addFavorite(RuntimeEnvironment.getApplication(), "SBT");
        ListView lista = abrirLista();

        String[] nomes = {"Globo", "SBT", "Record", "Band", "TV Cultura"};
        assertEquals(nomes.length, lista.getChildCount());
        for (int i = 0; i < nomes.length; i++) {
            assertEquals(nomes[i], ((TextView) lista.getChildAt(i).findViewById(R.id.nomeId)).getText().toString());
            assertEquals(i == 1 ? "amarelo" : "cinza", estrela(lista, i).getTag());
        }
        // The favourite star uses fav02 and a plain star uses fav01.
        assertEquals(R.drawable.fav02, shadowOf(estrela(lista, 1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fav01, shadowOf(estrela(lista, 0).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void estrelaAdicionaERemoveFavoritoEPersiste() {
        SalvarFavoritos favoritos = new SalvarFavoritos();
        estrela(abrirLista(), 0).performClick();
        assertEquals("O canal Globo foi adicionado aos favoritos", ShadowToast.getTextOfLatestToast());
        assertTrue(favoritos.getFavorites(RuntimeEnvironment.getApplication()).contains("Globo"));

        // A fresh activity is opened so the yellow tag comes from the stored favourite and not
        // from the first click's change to the old row.
        ImageView estrela = estrela(abrirLista(), 0);
        assertEquals("amarelo", estrela.getTag());
        estrela.performClick();
        assertEquals("cinza", estrela.getTag());
        assertEquals("O canal Globo foi removido dos favoritos", ShadowToast.getTextOfLatestToast());
        assertFalse(favoritos.getFavorites(RuntimeEnvironment.getApplication()).contains("Globo"));
    }

    @Test
    public void tocarNoCanalAbreAProgramacaoComSeusExtras() {
        ListView lista = abrirLista();
        // Position 4 is TV Cultura, the last of the five channels. Its JSON entry has an empty
        // prog, which the test expects to arrive as "".
        lista.performItemClick(lista.getChildAt(4), 4, 4);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Programacao.class.getName(), intent.getComponent().getClassName());
        assertEquals("TV Cultura", intent.getStringExtra("nome"));
        assertEquals("https://example.com/tvcultura.m3u8", intent.getStringExtra("link"));
        assertEquals("", intent.getStringExtra("prog"));
    }
}
