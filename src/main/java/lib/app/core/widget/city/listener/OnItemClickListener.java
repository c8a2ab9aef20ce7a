package lib.app.core.widget.city.listener;

import com.vallelor.contacts.views.citypicker.model.CityBean;

/** A city picked in the city list (a row, or a hot city of the grid). */
public interface OnItemClickListener {
    void onItemClick(int position, CityBean data);
}
