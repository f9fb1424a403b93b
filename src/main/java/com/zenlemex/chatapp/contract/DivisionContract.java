package com.zenlemex.chatapp.contract;

import com.gj.basemodule.base.MvpView;
import com.gj.basemodule.base.Startable;
import com.zenlemex.chatapp.model.DivisionModel;

public interface DivisionContract {

    interface DivisionView extends Startable {
        void showDivisionIndex(int provinceIndex, int cityIndex);

        void showDivisions(DivisionModel province, DivisionModel city);

        int getSelectedProvinceId();

        int getSelectedCityId();

        int getCurrentProvinceId();

        int getCurrentCityId();

        void setButtonsEnabled(boolean skipEnabled, boolean saveEnabled);
    }

    interface DivisionPresenter extends MvpView<DivisionView> {
        void loadDivisions(int provinceIndex, int cityIndex);

        void saveDivisions(DivisionModel province, DivisionModel city);
    }
}
