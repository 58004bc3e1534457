/*
 * Shows a channel's TV schedule scraped from a web page, with a banner ad below it. onCreate reads
 * the stream link, schedule address and channel name from the launching Intent, starts the ad SDK
 * and runs the Prog task. The task shows a loading dialog, fetches and parses the page with Jsoup
 * in the background, then back on the main thread either fills the list or shows a notice. Tapping
 * a row or the notice opens ExoPlayer with the stream link. The dialog lives in a field so that
 * onDestroy can dismiss it while the task is still running.
 */
package br.com.evmetia.tvaberta20;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubView;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Programacao extends AppCompatActivity {

    private TextView diaHora;
    private ListView lista;
    /**
     * Rows for the adapter; filled once, in onPostExecute.
     */
    private List<Dataitem> lstProg;
    private ProgAdapter adapter;
    /**
     * Stream link handed on to ExoPlayer; the schedule itself comes from prog.
     */
    private String url;
    /**
     * Address of the schedule page; an empty value skips the fetch and leads to the notice.
     */
    private String prog;
    private String nome;
    public AlertDialog carregar;
    private TextView aviso;
    private MoPubView moPubView;
    private static final String AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programacao);
        final SdkConfiguration.Builder builder = new SdkConfiguration.Builder(AD_UNIT_ID);
        builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        // The ad view is set up only in the initialization callback, not here, so loadAd never
        // runs before the SDK is ready.
        MoPub.initializeSdk(this, builder.build(), initSdkListener());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lista = findViewById(R.id.listaProgId);
        diaHora = findViewById(R.id.diaHoraAtual);
        aviso = findViewById(R.id.avisoId);

        // Must exist before the task posts its rows.
        lstProg = new ArrayList<>();

        Intent intent = getIntent();
        url = intent.getStringExtra("link");
        prog = intent.getStringExtra("prog");
        nome = intent.getStringExtra("nome");
        setTitle(nome);

        // Started last so the views and extras are set by the time onPostExecute reads them.
        new Prog().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The Up arrow just closes this screen, returning to the activity that launched it.
        if (id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                moPubView = findViewById(R.id.moPubView);
                moPubView.setAdUnitId(AD_UNIT_ID);
                moPubView.loadAd();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog when the activity goes away before the task finishes, so the
        // dialog does not outlive its window.
        if (carregar != null && carregar.isShowing())
            carregar.dismiss();
    }
    private class Prog extends AsyncTask<Void, Void, Void> {

        /**
         * Results are written in doInBackground and read in onPostExecute; the arrays stay null
         * when nothing was fetched.
         */
        String[] programacao;
        String[] horaProg;
        String horaAtual = "";
        Boolean progOn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so that onDestroy can reach it.
            carregar = new SpotsDialog.Builder().setContext(Programacao.this).build();
            carregar.setMessage("Carregando...");
            carregar.show();
            progOn = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With an empty address nothing is fetched and progOn stays true.
            if(!prog.isEmpty()) {
                try {
                    Document document = Jsoup.connect(prog).get();
                    Element cabecalho = document.select("ul.mw > li.subheader.devicepadding").first();
                    // A page without the header is not a schedule: show the notice, as for a failed fetch.
                    if (cabecalho == null) {
                        progOn = false;
                        return null;
                    }
                    // This header text becomes the date and time shown above the list.
                    horaAtual = cabecalho.text();

                    // Titles and times are selected separately and matched only by index, so the
                    // i-th title is paired with the i-th time.
                    programacao = document.select("div.licontent > h2")
                            .eachText().toArray(new String[0]);

                    horaProg = document.select("a > div.lileft.time")
                            .eachText().toArray(new String[0]);

                } catch (IOException e) {
                    e.printStackTrace();
                    progOn = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The activity may have closed during the fetch; its views are then left alone.
            if(Programacao.this.isDestroyed())
                return;

            // Both checks are needed because progOn stays true when the fetch is skipped for an
            // empty "prog"; a page that lists no show has no live row either.
            if(!prog.isEmpty() && progOn && programacao.length > 0) {

                diaHora.setText(horaAtual);
                // First entry is the show currently on air
                lstProg.add(new Dataitem("Ao vivo", programacao[0]));
                // Index 0 is already used for the live row, so pairing starts at 1. This reads
                // indices 1 to 24 of both arrays, as far as the page yields titles and times,
                // giving at most 25 rows in all.
                for (int i = 1; i < 25 && i < programacao.length && i < horaProg.length; i++) {
                    // With 10 titles and 8 times, i runs from 1 to 7, so the list holds 8 rows and
                    // the titles at indices 8 and 9 are dropped.
                    lstProg.add(new Dataitem(horaProg[i], programacao[i]));
                }

                adapter = new ProgAdapter(Programacao.this, R.layout.itemprog, lstProg);
                lista.setAdapter(adapter);
                // Every row opens the same stream link; the clicked position is not used.
                lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(Programacao.this, ExoPlayer.class);
                        intent.putExtra("link", url);
                        startActivity(intent);
                    }
                });
            }else {
                diaHora.setVisibility(View.INVISIBLE);
                lista.setVisibility(View.INVISIBLE);
                aviso.setVisibility(View.VISIBLE);
                aviso.setText("Programação Indisponível. \n Clique aqui para assistir ");
                // The notice itself is made clickable so the stream can still be reached without a
                // schedule.
                aviso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Programacao.this, ExoPlayer.class);
                        intent.putExtra("link", url);
                        startActivity(intent);
                    }
                });
            }
            // Dismissed on both paths, after the views have been updated.
            if (carregar != null && carregar.isShowing())
                carregar.dismiss();
        }
    }
}
