/*
 * Shows a meeting board screen with a name text and a logo image, both read from a MeetingBoard
 * passed in the fragment arguments. The screen should be built through create, which puts that
 * board into the arguments. A back button returns through the main activity's back handling.
 */
package com.telsaria.taxi.mobile.driver.ui.job.edit

import android.os.Bundle
import android.view.View
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.viewBinding
import com.telsaria.taxi.mobile.driver.core.injector.fragmentInjector
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SingleClickAdapter
import com.telsaria.taxi.mobile.driver.core.utils.mainActivity
import com.telsaria.taxi.mobile.driver.core.utils.setImageFromFile
import com.telsaria.taxi.mobile.driver.databinding.FragmentMeetingBoardBinding
import com.telsaria.taxi.mobile.driver.db.data.MeetingBoard

class MeetingBoardFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment__meeting_board
    }

    private val binding: FragmentMeetingBoardBinding by viewBinding<FragmentMeetingBoardBinding>()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The board is required. requireArguments throws when no arguments were set, and the
        // non-null assertion throws when the key is missing, as happens if the fragment is not
        // created through create.
        val meetingBoard = requireArguments().getParcelable<MeetingBoard>(ARG_MEETING_BOARD)!!

        binding.backImageView.setOnClickListener(object : SingleClickAdapter() {
            override fun onOneClick(view: View?) {
                mainActivity().onBackPressed()
            }
        })

        // A null or empty text hides the name view entirely instead of showing a blank line.
        if (meetingBoard.text.isNullOrEmpty()) {
            binding.nameTextView.visibility = View.GONE
        } else {
            binding.nameTextView.visibility = View.VISIBLE
            binding.nameTextView.text = meetingBoard.text
        }

        // With no logo the image view is hidden. Otherwise the image is loaded from the file name
        // and logo value, and visibility is left as the layout sets it.
        if (meetingBoard.logo.isNullOrEmpty()) {
            binding.logoImageView.visibility = View.GONE
        } else {
            binding.logoImageView.setImageFromFile(meetingBoard.logoFileName, meetingBoard.logo)
        }
    }

    companion object {
        private const val ARG_MEETING_BOARD = "ARG_MEETING_BOARD"

        /**
         * The board is stored under ARG_MEETING_BOARD so that onViewCreated can read it back from
         * the arguments.
         */
        fun create(meetingBoard: MeetingBoard): MeetingBoardFragment {
            return fragmentInjector.meetingBoardFragment.apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_MEETING_BOARD, meetingBoard)
                }
            }
        }
    }
}
