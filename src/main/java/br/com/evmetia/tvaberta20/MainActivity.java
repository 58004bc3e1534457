/*
 * Reads the channel list from a bundled raw JSON resource with Gson and shows it in the channel
 * ListView through CustomAdapter. Tapping a row starts Programacao with that channel's link, prog
 * and nome as string extras. The adapter and the click handler share the one canais list, so a row
 * position indexes straight into it.
 */
package br.com.evmetia.tvaberta20;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the channels shipped in res/raw/canais.json. Tapping a channel opens its Programacao.
 */
public class MainActivity extends AppCompatActivity {

    private ListView lista;
    private List<Canais> canais;
    private CustomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lista = findViewById(R.id.listaCanaisId);

        // The UTF-8 charset is explicit so accented channel names don't depend on the platform's
        // default charset.
        InputStreamReader leitor = new InputStreamReader(
                getResources().openRawResource(R.raw.canais), StandardCharsets.UTF_8);
        // Arrays.asList returns a fixed-size view of the parsed array, so adding or removing
        // channels later would throw UnsupportedOperationException.
        canais = Arrays.asList(new Gson().fromJson(leitor, Canais[].class));

        adapter = new CustomAdapter(this, R.layout.itemcanal, canais);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the adapter position, and the adapter holds this same list, so
                // position 4 is the fifth channel in the JSON.
                Canais canal = canais.get(position);
                Intent intent = new Intent(MainActivity.this, Programacao.class);
                intent.putExtra("link", canal.getLink());
                intent.putExtra("prog", canal.getProg());
                intent.putExtra("nome", canal.getNome());
                startActivity(intent);
            }
        });
    }
}
