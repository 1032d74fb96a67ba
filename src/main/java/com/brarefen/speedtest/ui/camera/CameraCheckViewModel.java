/*
 * Holds one observable flag, false at start, that bindings can watch to show the camera check
 * message.
 */
package com.brarefen.speedtest.ui.camera;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

public class CameraCheckViewModel extends ViewModel {
    public final ObservableField<Boolean> showCheckCameraMessage = new ObservableField<>(false);
}
