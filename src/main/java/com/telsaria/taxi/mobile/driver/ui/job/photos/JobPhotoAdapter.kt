package com.telsaria.taxi.mobile.driver.ui.job.photos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.telsaria.taxi.mobile.driver.databinding.LayoutItemJobPhotoBinding
import com.telsaria.taxi.mobile.driver.db.data.BookingPhoto

/**
 * Grid of a job's photos; the paged list lives in [photoDiffer]. Both callbacks get the
 * adapter position.
 */
class JobPhotoAdapter(
    private val onPhotoClick: (Int) -> Unit,
    private val onDeleteClick: (Int) -> Unit
) : RecyclerView.Adapter<JobPhotoAdapter.PhotoViewHolder>() {

    val photoDiffer = AsyncPagingDataDiffer(DiffCallback(), AdapterListUpdateCallback(this))

    override fun getItemCount() = photoDiffer.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PhotoViewHolder(
        LayoutItemJobPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        photoDiffer.getItem(position)?.let { holder.bind(it) }
    }

    inner class PhotoViewHolder(private val binding: LayoutItemJobPhotoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(photo: BookingPhoto) {
            Glide.with(binding.photoImage.context)
                .load(photo.localPath)
                .transform(CenterCrop())
                .into(binding.photoImage)
            binding.photoImage.setOnClickListener { withPosition(onPhotoClick) }
            binding.deleteButton.setOnClickListener { withPosition(onDeleteClick) }
        }

        private fun withPosition(action: (Int) -> Unit) {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) action(position)
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<BookingPhoto>() {
        override fun areItemsTheSame(oldItem: BookingPhoto, newItem: BookingPhoto) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: BookingPhoto, newItem: BookingPhoto) =
            oldItem.localPath == newItem.localPath
    }
}
