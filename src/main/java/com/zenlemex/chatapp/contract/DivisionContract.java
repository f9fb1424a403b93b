/*
 * Declares a filter contract. DivisionView, a Startable, sets the age range and a province and
 * city, reports selected and current ids, and saves the authOnly and hasVideoOnly flags.
 * DivisionPresenter, an MvpView of DivisionView, receives the age range and division to display.
 */
package com.zenlemex.chatapp.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.model.DivisionModel;

public interface DivisionContract {

    interface DivisionView extends Startable {
        void setAgeRange(int min, int max);

        void setDivision(DivisionModel province, DivisionModel city);

        int getSelectedProvinceId();

        int getSelectedCityId();

        int getCurrentProvinceId();

        int getCurrentCityId();

        void saveFilter(boolean authOnly, boolean hasVideoOnly);
    }

    interface DivisionPresenter extends MvpView<DivisionView> {
        void showAgeRange(int min, int max);

        void showDivision(DivisionModel province, DivisionModel city);
    }
}
