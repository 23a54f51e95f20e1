package com.telsaria.taxi.mobile.driver.core.utils

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.telsaria.taxi.mobile.driver.GlideApp
import com.telsaria.taxi.mobile.driver.GlideRequest
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.app
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.ui.views.CountdownProgressButton
import java.io.File

private fun View.getFileGlideRequest(path: String): GlideRequest<Drawable> {
    return GlideApp
            .with(this)
            .load(Uri.parse("file://$path"))
}

inline fun CountdownProgressButton.jobActionButtonsClickListener(crossinline action: () -> Unit) {
    // The mode is read once, when the listener is set, so a later change to the preference needs
    // another call. Any other value leaves the button's listeners unchanged.
    when (PreferencesManager
            .AppSettings
            .Display
            .jobActionButtonsMode) {

        "SHORT_CLICK" -> setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                action.invoke()
            }
        })

        "PUSH_AND_HOLD" -> {
            setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(view: View?) {
                    // In this mode a short tap only shows a hint, and the action runs on a long
                    // press.
                    Toast.makeText(app, getString(R.string.pressAndHoldToRunMsg), Toast.LENGTH_LONG).show()
                }
            })
            onLongClick {
                action.invoke()
                true
            }
        }
    }

}

fun ImageView.setCircleImageFromFile(fileName: String, base64: String?) {
    // When no file is obtained, nothing is loaded and the view keeps its current image.
    getImageFile(fileName, base64)?.let {
        getFileGlideRequest(it.path)
                .circleCrop()
                .into(this)
    }
}

fun ImageView.setImageFromFile(fileName: String, base64: String?) {
    getImageFile(fileName, base64)?.let {
        getFileGlideRequest(it.path)
                .into(this)
    }
}

/**
 * The base64 data is used only when the stored-file lookup returns null, and only when the data
 * itself is non-null.
 */
private fun getImageFile(fileName: String, base64: String?) =
        loadImageFromStorage(fileName)
                ?: if (base64 != null) convertBase64ToImage(base64, fileName) else null
