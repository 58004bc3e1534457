/*
 * Binds each Canais to a row with its icon, name and a star that toggles favorite status.
 * Favorites are saved through SalvarFavoritos and keyed by channel name, so two channels with the
 * same name share one star state. Each bind rereads the saved favorites, sets the star from them,
 * and attaches a click listener that writes the change back.
 */
package br.com.evmetia.tvaberta20;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evmetia.tvaberta20.utils.SalvarFavoritos;

import com.bumptech.glide.Glide;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<Canais> {
    List<Canais> data = null;
    Context context;
    int layoutResourceId;
    SalvarFavoritos sharedPreference;
    List<String> favorites;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public CustomAdapter(Context context, int layoutResourceId,
                         List<Canais> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHolder holder = null;
        // checkFavoriteItem reads through this field, so it must be set here before that call
        // below.
        sharedPreference = new SalvarFavoritos();
        favorites = sharedPreference.getFavorites(getContext());
        // Only a fresh row is inflated and has its child views looked up; a recycled row reuses
        // the DataHolder stored in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new DataHolder();
            holder.icone = row.findViewById(R.id.iconeId);
            holder.nome = row.findViewById(R.id.nomeId);
            holder.fav = row.findViewById(R.id.favoritoId);
            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        // The star image and tag are reset on every bind, since a recycled row still carries the
        // previous channel's state.
        final Canais canais = data.get(position);
        final String key = canais.getNome();
        // The tag tracks the star state: "amarelo" = favorite, "cinza" = not favorite
        if (checkFavoriteItem(key)) {
            holder.fav.setImageResource(R.drawable.fav02);
            holder.fav.setTag("amarelo");
        } else {
            holder.fav.setImageResource(R.drawable.fav01);
            holder.fav.setTag("cinza");
        }
        final ImageView finalHolder = holder.fav;
        // Each bind sets a new listener, so a recycled star acts on this row's key. The click
        // reads the tag, not the stored list, to choose between add and remove.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.getTag().toString().equalsIgnoreCase("cinza")) {
                    sharedPreference.addFavorite(context, key);
                    finalHolder.setTag("amarelo");
                    finalHolder.setImageResource(R.drawable.fav02);
                    Toast.makeText(CustomAdapter.this.getContext(), "O canal " + canais.getNome() + " foi adicionado aos favoritos", Toast.LENGTH_SHORT).show();
                } else {
                    sharedPreference.removeFavorite(context, key);
                    finalHolder.setTag("cinza");
                    finalHolder.setImageResource(R.drawable.fav01);
                    Toast.makeText(CustomAdapter.this.getContext(), "O canal " + canais.getNome() + " foi removido dos favoritos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.nome.setText(canais.getNome());
        Glide.with(context).load(canais.getIcone()).into(holder.icone);

        return row;

    }

    static class DataHolder {
        ImageView icone;
        TextView nome;
        ImageView fav;
    }

    /**
     * Scans the saved names with exact, case-sensitive equals and returns false when the stored
     * list is null or empty.
     */
    public boolean checkFavoriteItem(String canal) {
        boolean check = false;
        List<String> favorites = sharedPreference.getFavorites(context);
        if (favorites != null) {
            for (String favorito : favorites) {
                if (favorito.equals(canal)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }
}
