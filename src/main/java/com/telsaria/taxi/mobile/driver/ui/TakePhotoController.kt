/*
 * Runs one photo request across a dialog, a permission request and activity results. takePhoto
 * shows the source choice, and the chosen button comes back as a fragment result keyed by
 * requestKey. The camera or picker result then lands in the static handlers, which receive the
 * controller as a parameter. The only state carried between steps is pendingFile, which a saved
 * state provider keeps across recreation.
 */
package com.telsaria.taxi.mobile.driver.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.manager.showDialogFragment
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.ConfirmDialog
import com.telsaria.taxi.mobile.driver.core.ui.dialogs.MessageDialog
import com.telsaria.taxi.mobile.driver.core.utils.DriverSystemUtils
import java.io.File
import java.io.IOException

/**
 * Gets one photo for a fragment: the driver picks camera or gallery, the camera needs the CAMERA
 * permission, and the photo ends up in a file of the app's own storage whose path goes to onPhoto.
 * Created in the fragment's onCreate.
 */
@Suppress("UNCHECKED_CAST")
class TakePhotoController(
    private val fragment: Fragment,
    savedInstanceState: Bundle?,
    private val onPhoto: (String) -> Unit
) {

    /**
     * There is one key per fragment class, used alike for the dialog result and for the saved
     * state entry.
     */
    private val requestKey = "TAKE_PHOTO_" + fragment.javaClass.name

    /** The file the camera writes into; kept over recreation while the camera app is open. */
    private var pendingFile: String? = null

    /**
     * The launchers are registered in the constructor because Activity Result API registration
     * must happen before the fragment is started, which is why the controller is created in
     * onCreate.
     */
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        TakePhotoListener(this, 0) as ActivityResultCallback<Boolean>
    )
    private val captureLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        TakePhotoListener(this, 1) as ActivityResultCallback<ActivityResult>
    )
    private val pickLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        TakePhotoListener(this, 2) as ActivityResultCallback<ActivityResult>
    )

    init {
        fragment.requireActivity().supportFragmentManager
            .setFragmentResultListener(requestKey, fragment, TakePhotoListener(this, 0))
        val registry = fragment.savedStateRegistry
        if (savedInstanceState != null) {
            // Restored state is read back only on recreation, and consumeRestoredStateForKey hands
            // the bundle out only once.
            pendingFile = registry.consumeRestoredStateForKey(requestKey)?.getString(PENDING_FILE)
        }
        // Registering the same key twice throws, so any earlier provider for this key is dropped
        // first.
        registry.unregisterSavedStateProvider(requestKey)
        registry.registerSavedStateProvider(requestKey) { bundleOf(PENDING_FILE to pendingFile) }
    }

    /**
     * Only shows the dialog; the driver's choice arrives later through handleFragmentResult.
     */
    fun takePhoto() {
        val context = fragment.requireContext()
        fragment.showDialogFragment(
            ConfirmDialog.create(
                message = context.getString(R.string.takePhoto_sourceDialog_message),
                positiveButtonTitle = context.getString(R.string.takePhoto_sourceDialog_camera),
                negativeButtonTitle = context.getString(R.string.takePhoto_sourceDialog_gallery),
                requestKey = requestKey
            )
        )
    }

    private fun startCamera() {
        val context = fragment.requireContext()
        // Without the permission, the request goes out first, and handlePermissionResult calls
        // startCamera again once it is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }
        val file = newPhotoFile()
        // Set before launching, so the saved state provider holds the path if the activity is
        // recreated while the camera app is open.
        pendingFile = file.absolutePath
        try {
            captureLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, DriverSystemUtils.getUriForFile(context, file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
        } catch (e: Exception) {
            Logger.i(e)
            // No camera app could take the intent, so there is no pending file to wait for.
            pendingFile = null
            showMessage(R.string.takePhoto_noCameraApp)
        }
    }

    private fun startPick() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        try {
            pickLauncher.launch(intent)
        } catch (e: Exception) {
            Logger.i(e)
            showMessage(R.string.takePhoto_noGalleryApp)
        }
    }

    /**
     * A millisecond timestamp names the file inside the app's files directory, for camera and
     * gallery photos alike.
     */
    private fun newPhotoFile() = File(fragment.requireContext().filesDir, "photo_${System.currentTimeMillis()}.jpg")

    private fun showMessage(textResId: Int) {
        fragment.showDialogFragment(MessageDialog.create(message = fragment.getString(textResId)))
    }

    companion object {
        private const val PENDING_FILE = "PENDING_FILE"

        @JvmStatic
        fun handleFragmentResult(controller: TakePhotoController, requestKey: String, bundle: Bundle) {
            if (requestKey != controller.requestKey) return
            // -1 starts the camera and 0 the picker; any other value, including the default 1 when
            // the key is missing, does nothing.
            when (bundle.getInt(ConfirmDialog.REQUEST_RESULT, 1)) {
                -1 -> controller.startCamera()
                0 -> controller.startPick()
            }
        }

        @JvmStatic
        fun handlePermissionResult(controller: TakePhotoController, granted: Boolean) {
            if (granted) controller.startCamera() else controller.showMessage(R.string.takePhoto_cameraPermissionDenied)
        }

        @JvmStatic
        fun handlePhotoCaptureResult(controller: TakePhotoController, result: ActivityResult) {
            // No pending path means there is no capture to finish, so the result is ignored.
            // Clearing the path makes a second delivery a no-op.
            val path = controller.pendingFile ?: return
            controller.pendingFile = null
            val file = File(path)
            // The file counts only when the camera reported OK and actually wrote bytes; otherwise
            // the empty or partial file is removed.
            if (result.resultCode == Activity.RESULT_OK && file.length() > 0) controller.onPhoto(path)
            else file.delete()
        }

        @JvmStatic
        fun handlePhotoPickResult(controller: TakePhotoController, result: ActivityResult) {
            val uri = result.data?.data
            // A cancelled pick, or one with no uri, leaves no file behind and shows nothing.
            if (result.resultCode != Activity.RESULT_OK || uri == null) return
            val file = controller.newPhotoFile()
            try {
                val input = controller.fragment.requireContext().contentResolver.openInputStream(uri)
                    ?: throw IOException("No content for $uri")
                // The picked content is copied into a new file, so onPhoto always receives a path
                // in app storage, as with the camera.
                input.use { src -> file.outputStream().use { src.copyTo(it) } }
                controller.onPhoto(file.absolutePath)
            } catch (e: IOException) {
                Logger.i(e)
                // A failed copy removes the partial file before the error message is shown.
                file.delete()
                controller.showMessage(R.string.takePhoto_readError)
            }
        }
    }
}
