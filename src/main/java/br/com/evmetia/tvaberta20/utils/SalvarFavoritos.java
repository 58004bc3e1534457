/*
 * Keeps favorite channel names as one JSON array string under a single key in private
 * SharedPreferences. Each add or remove reads the whole list through getFavorites, changes it, and
 * writes the whole list back through salvarFav, replacing what was stored. getFavorites returns
 * null rather than an empty list when nothing has been saved yet.
 */
package br.com.evmetia.tvaberta20.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalvarFavoritos {
    public static final String FAVORITES = "Canal_Favorito";
    public static final String PREFS_NAME = "TV_Aberta";

    public void  salvarFav(Context context, List<String> favorites) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);
        // commit writes synchronously, so the caller waits until the value is stored.
        editor.commit();
    }

    public  void addFavorite(Context context, String canal) {
        List<String> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<String>();
        // No duplicate check: adding the same name twice stores it twice.
        favorites.add(canal);
        salvarFav(context, favorites);
    }

    public void removeFavorite(Context context, String canal) {
        List<String> favorites = getFavorites(context);
        if (favorites != null) {
            // Drops only the first matching entry; a missing name saves the list unchanged, and
            // with nothing stored nothing is written.
            favorites.remove(canal);
            salvarFav(context, favorites);
        }
    }

    public  List<String> getFavorites(Context context) {
        SharedPreferences settings;
        List<String> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            String[] favoritesArray = gson.fromJson(jsonFavorites,
                    String[].class);

            favorites = Arrays.asList(favoritesArray);
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            favorites = new ArrayList<String>(favorites);
        } else
            return null;

        return favorites;
    }
}
