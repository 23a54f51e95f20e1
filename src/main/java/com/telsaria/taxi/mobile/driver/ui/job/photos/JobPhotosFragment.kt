/*
 * Shows one booking's photos in a paged grid, lets the driver add photos with the camera or delete
 * them, and opens a full-screen viewer on tap. Paged data flows from the view model's
 * photoListFlow into the adapter's paging differ. Two sources set the screen state: the differ's
 * refresh load state and the view model's state LiveData. Whichever reports last decides what is
 * shown. While the viewer is open, every page update of the differ is pushed into it, and the
 * TakePhotoController hands each captured image path to the view model for upload.
 */
package com.telsaria.taxi.mobile.driver.ui.job.photos

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.log.Logger
import com.telsaria.taxi.mobile.driver.core.ui.CommonRecyclerFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.getColor
import com.telsaria.taxi.mobile.driver.core.utils.isLandscapeMode
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.setPadding
import com.telsaria.taxi.mobile.driver.databinding.FragmentJobPhotosBinding
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto
import com.telsaria.taxi.mobile.driver.ui.TakePhotoController
import com.telsaria.taxi.mobile.driver.ui.job.photos.vm.JobPhotoViewModel
import com.stfalcon.imageviewer.StfalconImageViewer
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class JobPhotosFragment : CommonRecyclerFragment<JobPhotoAdapter>() {

    companion object {
        private const val ARG_BOOKING_ID = "ARG_BOOKING_ID"

        /**
         * Only this factory puts the booking id into the arguments. An instance built any other
         * way throws on the first read of bookingId, which happens as soon as viewModel is first
         * used.
         */
        fun create(bookingId: UUID): JobPhotosFragment {
            return JobPhotosFragment().apply {
                arguments = bundleOf(
                    ARG_BOOKING_ID to bookingId
                )
            }
        }
    }

    private val binding: FragmentJobPhotosBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentJobPhotosBinding::class.java)::bind
    )
    private lateinit var takePhotoController: TakePhotoController
    private val bookingId: UUID by lazy { requireArguments().getSerializable(ARG_BOOKING_ID) as UUID }
    /**
     * Scoped to this fragment, so each instance gets a view model created by the factory with its
     * own booking id.
     */
    private val viewModel: JobPhotoViewModel by viewModels {
        JobPhotoViewModelFactory(bookingId)
    }
    /**
     * Non-null only while the full-screen viewer is showing. It is set in showPhoto and cleared by
     * onDismiss, so page updates and the back button reach only a viewer that is open.
     */
    private var imageViewer: StfalconImageViewer<BookingPhoto>? = null

    override fun getLayoutId() = R.layout.fragment__job_photos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, before any view exists, and given savedInstanceState. Each image path
        // it returns is passed straight to the view model for upload.
        takePhotoController = TakePhotoController(this, savedInstanceState) { imagePath ->
            viewModel.uploadPhoto(imagePath)
        }
    }

    private fun showPhoto(position: Int) {
        // Opens nothing when there is no adapter. The viewer receives the loaded items of the
        // snapshot taken at this moment.
        val items = adapter?.photoDiffer?.snapshot()?.items ?: return

        val overlay = LayoutInflater.from(requireActivity())
            .inflate(R.layout.layout__photo_browser_overlay, null) as ConstraintLayout

        // The loader ignores the photo object the viewer holds and looks up the same id in the
        // adapter's current snapshot. This way a photo whose data changed after the viewer opened
        // loads its current localPath.
        imageViewer = StfalconImageViewer.Builder(
            context,
            items
        ) { imageView, photo ->
            // Load the current version of the photo from the adapter's snapshot
            val index = adapter?.photoDiffer?.snapshot()?.items
                ?.indexOfFirst { it.id == photo.id } ?: return@Builder
            // -1 means the id is no longer in the snapshot, for example after a delete; the image
            // view is then left without an image.
            if (index != -1) {
                adapter?.photoDiffer?.getItem(index)?.let { item ->
                    Glide.with(imageView.context)
                        .load(item.localPath)
                        .transform(CenterCrop())
                        .into(imageView)
                }
            }
        }
            .withStartPosition(position)
            .withOverlayView(overlay)
            .withDismissListener(this::onDismiss)
            .show(true)

        // The !! fails fast if the overlay layout lacks this view. Dismissing from here runs
        // onDismiss through the listener set above.
        val imageBackButton: AppCompatImageView =
            overlay.findViewById<AppCompatImageView>(R.id.photoBrowserOverlay_backButton)!!
        imageBackButton.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(v: View?) {
                imageViewer?.dismiss()
            }
        })
    }

    override fun getEmptyView(rootView: ConstraintLayout): View {
        return buildSimpleEmptyView(
            R.drawable.ic_booking_photo_list_empty,
            rootView.getColor(R.color.jobs_recycler_empty_image),
            R.string.jobPhotosFragment_addPhoto_emptyMessage
        )
    }

    override fun getErrorView(rootView: ConstraintLayout): View {
        return buildSimpleErrorView {
            viewModel.refresh()
        }
    }

    /**
     * Five columns in landscape, two in portrait.
     */
    override fun setupLayoutManager(): LinearLayoutManager {
        return GridLayoutManager(requireContext(),
            if (isLandscapeMode()) 5 else 2
        )
    }

    override fun setupRecyclerDivider(recyclerView: RecyclerView) {
        // Don't need divider
    }

    override fun initAdapter(): JobPhotoAdapter = JobPhotoAdapter(
        this::showPhoto,
        this::deletePhoto
    ).also { adapter ->
        adapter.photoDiffer.addOnPagesUpdatedListener {
            // Each time the differ's pages change, the open viewer gets the full new item list,
            // keeping the pages it swipes through in step with the grid.
            imageViewer?.updateImages(
                adapter.photoDiffer.snapshot().items
            )
        }
    }

    private fun onDismiss() {
        imageViewer = null
    }

    private fun deletePhoto(position: Int) {
        // getItem returns null for a position that holds no loaded item, in which case nothing is
        // deleted.
        adapter?.photoDiffer?.getItem(position)?.let { photo ->
            viewModel.deletePhoto(photo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            toolbarView.setLeftActionButton {
                Logger.v("onBackPressed")
                mainActivity().onBackPressed()
            }

            addPhoto.setOnClickListener(object : SingleClickAdapter() {
                override fun onOneClick(v: View?) {
                    takePhotoController.takePhoto()
                }
            })

            swipeRefreshLayout.setColorSchemeResources(R.color.primary_color)
            swipeRefreshLayout.setOnRefreshListener {
                viewModel.refresh()
            }
        }

        // Load states are collected only while the view is resumed. collectLatest drops the
        // handling of a stale state as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                adapter?.photoDiffer?.loadStateFlow?.collectLatest { loadStates ->

                    val isLoading = loadStates.refresh is LoadState.Loading

                    // The pull-to-refresh spinner stops on any refresh state other than Loading,
                    // whether that is success or error.
                    if (!isLoading) {
                        binding.swipeRefreshLayout.isRefreshing = false
                    }

                    when (loadStates.refresh) {
                        is LoadState.NotLoading -> {
                            // Paging may have finished while the view model still reports Loading;
                            // the loading view stays up until the LiveData observer below changes
                            // it.
                            if (viewModel.state.value is ScreenState.Loading) {
                                setLoadingState()
                            } else {
                                // The empty view is chosen only when paging is idle, the view
                                // model is not loading, and the adapter holds zero items.
                                if (adapter?.itemCount == 0) {
                                    setEmptyState()
                                } else {
                                    setListState()
                                }
                            }
                        }
                        is LoadState.Loading -> {
                            setLoadingState()
                        }
                        is LoadState.Error -> {
                            setErrorState()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the previous submitData call when a new PagingData
                // arrives, so only the newest list is shown.
                viewModel.photoListFlow.collectLatest { items ->
                    adapter?.photoDiffer?.submitData(items)
                }
            }
        }

        // Success always shows the list, without the zero-item check done in the load-state path
        // above.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ScreenState.Loading -> setLoadingState()
                is ScreenState.Error -> setErrorState()
                is ScreenState.Success<*> -> setListState()
            }
        }
    }

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        super.setupRecyclerView(recyclerView)

        // 8dp converted to pixels, for example 16px at a density of 2.0.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics
        )
        recyclerBinding.recyclerView.setPadding(padding.toInt())

        with(binding) {
            // Apply bottom padding
            addPhoto.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first means the extra bottom padding is added only
                    // once. Without this, each layout pass would grow the padding again.
                    addPhoto.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    recyclerBinding.recyclerView.run {
                        // Bottom padding becomes the old bottom plus the button height plus the
                        // top padding. With 16px padding and a 112px button, that is 16 + 112 + 16
                        // = 144px, so the last row can scroll clear of the button.
                        setPadding(
                            paddingLeft, paddingTop, paddingRight,
                            paddingBottom + binding.addPhoto.measuredHeight + paddingTop
                        )
                    }
                }
            })

            // Items scroll into the padded area instead of being cut off at its edge.
            recyclerBinding.recyclerView.clipToPadding = false
        }
    }
}
