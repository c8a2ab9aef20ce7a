package lib.app.core.widget.city.util;

import android.content.Context;

import com.vallelor.contacts.R;

import java.util.ArrayList;
import java.util.List;

/** The side index bar's letters: the hot-city letter, then A to Z. */
public final class CityIndexProvider {

    private CityIndexProvider() {
    }

    public static List<String> createIndexData(Context context) {
        List<String> letters = new ArrayList<>();
        letters.add(context.getString(R.string.cp_index_hot));
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        return letters;
    }
}
