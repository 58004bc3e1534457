/*
 * Robolectric tests for the schedule screen and the player. A loopback HttpServer serves guide
 * HTML or a playlist. Programacao is started with link, prog and nome extras, and each test waits
 * until its loading dialog closes. The tests then check the title, the date header and rows, the
 * unavailable notice, the intent to ExoPlayer and the up button. Each servir call stops the
 * previous server, and @After stops the last one. The pedidos list collects every requested path,
 * so the player test can see its playlist was fetched.
 */
package br.com.evmetia.tvaberta20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgramacaoTest {

    private static final String LINK = "https://example.com/canal.m3u8";
    private HttpServer servidor;
    /**
     * The list is copy-on-write because the server's handler thread adds paths while the test
     * thread reads them inside esperar.
     */
    private final List<String> pedidos = new CopyOnWriteArrayList<>();

    /** Serves body on loopback for any path, noting each path asked for; returns the server's base URL. */
    private String servir(String body) throws Exception {
        // Stops any earlier server, so a test that serves twice leaves only the newest one
        // running.
        parar();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", troca -> {
            pedidos.add(troca.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which differs from the character count once the
            // body holds accented text.
            troca.sendResponseHeaders(200, bytes.length);
            troca.getResponseBody().write(bytes);
            troca.close();
        });
        servidor.start();
        return "http://127.0.0.1:" + servidor.getAddress().getPort();
    }

    @After
    public void parar() {
        if (servidor != null) servidor.stop(0);
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds). Each round idles the main looper so
     * work posted from background threads runs. The method returns the final check so the caller
     * can assert on it.
     */
    private static boolean esperar(java.util.function.BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 500 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return pronto.getAsBoolean();
    }

    /**
     * setup() runs create, start and resume. The helper then waits for the carregar dialog to
     * close, reading that field directly from the activity.
     */
    private static Programacao abrir(String prog) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Programacao.class)
                .putExtra("link", LINK).putExtra("prog", prog).putExtra("nome", "Canal Teste");
        Programacao activity = Robolectric.buildActivity(Programacao.class, intent).setup().get();
        assertTrue(esperar(() -> !activity.carregar.isShowing()));
        return activity;
    }

    private String paginaDoGuia(int programas) throws Exception {
        // The guide page is one ul.mw list: a subheader item holding the date, then one item per
        // program with its time in div.time and its title in an h2.
        StringBuilder html = new StringBuilder("<ul class='mw'><li class='subheader devicepadding'>Quinta, 17 de dezembro</li>");
        for (int i = 0; i < programas; i++) {
            // Program i airs at hour i in two digits, so program 7 shows "07:00".
            html.append(String.format("<li><a href='#'><div class='lileft time'>%02d:00</div>"
                    + "<div class='licontent'><h2>Programa %d</h2></div></a></li>", i, i));
        }
        // The "/guia" path is arbitrary, since the handler answers every path with the same body.
        return servir(html + "</ul>") + "/guia";
    }

    private static String texto(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraAProgramacaoDoGuiaAteVinteECincoLinhas() throws Exception {
        // With 30 programs the screen stops at 25 rows. With 3, fewer than that, every program is
        // shown.
        for (int programas : new int[] {30, 3}) {
            Programacao activity = abrir(paginaDoGuia(programas));

            assertEquals("Canal Teste", activity.getTitle().toString());
            assertEquals("Quinta, 17 de dezembro", texto(activity.getWindow().getDecorView(), R.id.diaHoraAtual));
            ListView lista = activity.findViewById(R.id.listaProgId);
            assertEquals(Math.min(programas, 25), lista.getAdapter().getCount());
            View aoVivo = lista.getAdapter().getView(0, null, lista);
            // The first row shows "Ao vivo" in place of its own time, 00:00.
            assertEquals("Ao vivo", texto(aoVivo, R.id.horaId));
            assertEquals("Programa 0", texto(aoVivo, R.id.progId));
            for (int i = 1; i < lista.getAdapter().getCount(); i++) {
                View row = lista.getAdapter().getView(i, null, lista);
                assertEquals(String.format("%02d:00", i), texto(row, R.id.horaId));
                assertEquals("Programa " + i, texto(row, R.id.progId));
            }
        }
    }

    private static void assertIndisponivel(String prog) throws InterruptedException {
        Programacao activity = abrir(prog);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.diaHoraAtual).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listaProgId).getVisibility());
        TextView aviso = activity.findViewById(R.id.avisoId);
        assertEquals(View.VISIBLE, aviso.getVisibility());
        assertEquals("Programação Indisponível. \n Clique aqui para assistir", aviso.getText().toString().trim());
    }

    @Test
    public void programacaoIndisponivelSemProgSemPaginaOuSemProgramas() throws Exception {
        int portaFechada;
        // A socket is bound to get a free port and then closed by try-with-resources, so a later
        // connection there is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            portaFechada = socket.getLocalPort();
        }
        // Four cases: an empty prog, a refused connection, a page without the guide list, and a
        // guide list with no programs. Each one must hide the date and the list and show the
        // notice.
        assertIndisponivel("");
        assertIndisponivel("http://127.0.0.1:" + portaFechada + "/guia");
        assertIndisponivel(servir("<p>Guia fora do ar</p>") + "/guia");
        assertIndisponivel(paginaDoGuia(0));
    }

    private static void assertAbreOPlayer(Programacao activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(LINK, intent.getStringExtra("link"));
    }

    @Test
    public void linhaOuAvisoAbremOPlayerComOLink() throws Exception {
        Programacao activity = abrir(paginaDoGuia(25));
        ListView lista = activity.findViewById(R.id.listaProgId);
        // A null view at position 7 checks that the click handler uses only the position.
        lista.performItemClick(null, 7, 7);
        assertAbreOPlayer(activity);

        activity = abrir("");
        activity.findViewById(R.id.avisoId).performClick();
        assertAbreOPlayer(activity);
    }

    @Test
    public void playerPedeOLinkDoCanal() throws Exception {
        // A minimal HLS media playlist. The test only checks that the player requested this path,
        // not that any segment plays.
        String link = servir("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nsegmento0.ts\n") + "/ao-vivo.m3u8";
        ActivityController<ExoPlayer> controller = Robolectric.buildActivity(ExoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), ExoPlayer.class).putExtra("link", link)).setup();

        assertTrue(esperar(() -> pedidos.contains("/ao-vivo.m3u8")));
        Player player = ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer();
        assertEquals(link, player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Destroying the activity runs onDestroy, which releases the player and its threads before
        // the next test.
        controller.destroy();
    }

    @Test
    public void setaParaCimaFechaAProgramacao() throws Exception {
        Programacao activity = abrir("");
        // android.R.id.home is the item the action bar's up arrow sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
