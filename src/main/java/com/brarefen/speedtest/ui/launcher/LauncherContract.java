/*
 * Pairs a launcher view, which can hide its loading and open the main screen, with a presenter
 * started by initWithPermissions.
 */
package com.brarefen.speedtest.ui.launcher;

import com.brarefen.common.base.BasePresenter;

public interface LauncherContract {

    interface View {
        void toMain();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void initWithPermissions();
    }
}
