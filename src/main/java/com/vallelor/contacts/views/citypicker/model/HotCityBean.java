package com.vallelor.contacts.views.citypicker.model;

/**
 * A hot city, shown in the grid of the list's hot-city row. The row itself is a HotCityBean named by
 * its title, which is also its section title.
 */
public class HotCityBean extends CityBean {

    public HotCityBean(String name) {
        super(name, null);
    }

    @Override
    public String getSection() {
        return getName();
    }
}
