/*
 * Lets the driver take, view and delete a photo inside a SignatureContainerFragment. The photo
 * file comes from the parent's SignatureContainerViewModel, and TakePhotoViewModel shares it.
 * TakePhotoController is built in onCreate and passes each captured photo to viewModel.savePhoto.
 * The view model then emits a ScreenState.Success carrying a Boolean, which the observer in
 * onViewCreated turns into an updateViews call. That call reloads the image and rewires the
 * positive button.
 */
package com.telsaria.taxi.mobile.driver.ui.job.signature

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.databinding.FragmentTakePhotoBinding
import com.telsaria.taxi.mobile.driver.ui.TakePhotoController
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.SignatureContainerViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakePhotoViewModel
import com.telsaria.taxi.mobile.driver.ui.job.signature.vm.TakePhotoViewModelFactory

open class TakePhotoFragment : BaseFragment(), SystemBackController {

    /**
     * Set in onCreate, so it must exist before any button click or updateViews call uses it.
     */
    private lateinit var takePhotoController: TakePhotoController

    /**
     * Scoped to the parent fragment, so this fragment and its container share one instance and one
     * photoFile.
     */
    val parentViewModel: SignatureContainerViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )
    /**
     * The factory reads parentViewModel.photoFile, so the first access needs the parent fragment
     * attached.
     */
    open val viewModel: TakePhotoViewModel by viewModels {
        TakePhotoViewModelFactory(
            photoFile = parentViewModel.photoFile,
        )
    }

    val binding: FragmentTakePhotoBinding by viewBinding()

    /**
     * Back handling goes to the container; under any other parent type the call does nothing.
     */
    override fun onBackPressed() {
        (parentFragment as? SignatureContainerFragment)?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback routes the captured photo to savePhoto, whose resulting state drives
        // updateViews.
        takePhotoController = TakePhotoController(this, savedInstanceState) { photo ->
            viewModel.savePhoto(photo)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial button setup only; updateViews replaces the positive icon, text and click
        // handler after each Success state.
        binding.confirmButtonsView.run {
            setPositiveIcon(R.drawable.ic_booking_photo)

            onNegativeClick {
                viewModel.deletePhoto()
            }

            onPositiveClick {
                takePhotoController.takePhoto()
            }
        }

        // Double tap resets the zoom of the photo
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                binding.photoImageView.zoomTo(1f, true)
                return super.onDoubleTap(e)
            }
        })
        binding.photoImageView.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the image view still handles its own
            // touch zoom.
            false
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state is ScreenState.Success<*>) {
                val isFirstPhoto = state.data as? Boolean
                // The data must be a Boolean; any other type makes the safe cast null and the !!
                // throws.
                updateViews(isNewPhoto = isFirstPhoto!!)
            }
        }
    }

    open fun updateViews(
        res: Resources = resources,
        isNewPhoto: Boolean
    ): FragmentTakePhotoBinding {
        // Disk and memory caching are off, so the same file path is decoded again after each new
        // photo.
        if (viewModel.photoFile.exists()) {
            Glide.with(this)
                .load(viewModel.photoFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.photoImageView)
        } else {
            // With no file on disk, the old image is cleared by drawing a transparent colour.
            binding.photoImageView.setImageResource(R.color.transparent)
        }

        binding.confirmButtonsView.run {
            // True turns the positive button into a Done action that leaves through the container.
            // False restores the tinted take-photo action.
            if (isNewPhoto) {
                setPositiveIconColorFilter(null)
                setPositiveIcon(R.drawable.ic_dialog_positive_button)
                setPositiveText(res.getString(R.string.takePhotoFragment_doneButton))
                onPositiveClick {
                    (parentFragment as? SignatureContainerFragment)?.onBackPressed()
                }
            } else {
                setPositiveIconColorFilter(res.getColor(R.color.signature_fragment_icon_tint, null))
                setPositiveIcon(R.drawable.ic_booking_photo)
                setPositiveText(R.string.takePhotoFragment_takePhotoButton)
                onPositiveClick {
                    takePhotoController.takePhoto()
                }
            }
            setNegativeText(res.getString(R.string.takeSignatureFragment_confirmButton_negative))
        }
        // Returns the binding so callers, including overrides, can inspect the updated views.
        return binding
    }

    companion object {
        /**
         * The instance comes from the injector rather than a constructor call here.
         */
        fun create(): TakePhotoFragment = fragmentInjector.takePhotoFragment
    }

    override fun getLayoutId(): Int = R.layout.fragment__take_photo
}
