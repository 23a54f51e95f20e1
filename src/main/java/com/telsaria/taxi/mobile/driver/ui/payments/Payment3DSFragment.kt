/*
 * Opens a card payment redirect in a WebView. The redirect is loaded as inline HTML, a POST form
 * or a GET URL. When navigation reaches the current server's host, its query parameters become the
 * result; a failed main page becomes an error result. Both go through finishWith, which posts once
 * on the activity's fragment manager under requestKey and pops this fragment. Back walks web
 * history first, then leaves without a result.
 */
package com.telsaria.taxi.mobile.driver.ui.payments

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.telsaria.taxi.mobile.driver.R
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBinder
import com.telsaria.taxi.mobile.driver.core.delegates.FragmentViewBindingProperty
import com.telsaria.taxi.mobile.driver.core.manager.PreferencesManager
import com.telsaria.taxi.mobile.driver.core.ui.BaseFragment
import com.telsaria.taxi.mobile.driver.core.ui.SystemBackController
import com.telsaria.taxi.mobile.driver.databinding.FragmentPayment3dsBinding
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirect
import com.telsaria.taxi.mobile.driver.network.pojo.payments.CreditCardRedirectMethod

/**
 * Shows the bank's 3-D Secure page. When the page sends the browser back to the dispatch server,
 * the query parameters of that address are handed to the caller under PARAMS_ARG; a page that
 * fails to load is reported under ERROR_MESSAGE_ARG.
 */
class Payment3DSFragment : BaseFragment(), SystemBackController {

    companion object {
        const val PARAMS_ARG = "PARAMS_ARG"
        const val ERROR_MESSAGE_ARG = "ERROR_MESSAGE_ARG"
        private const val REQUEST_KEY_ARG = "REQUEST_KEY_ARG"
        private const val REDIRECT_ARG = "REDIRECT_ARG"

        fun create(requestKey: String, redirect: CreditCardRedirect) = Payment3DSFragment().apply {
            arguments = bundleOf(REQUEST_KEY_ARG to requestKey, REDIRECT_ARG to redirect)
        }
    }

    override fun getLayoutId() = R.layout.fragment__payment_3ds

    private val binding: FragmentPayment3dsBinding by FragmentViewBindingProperty(
        FragmentViewBinder(FragmentPayment3dsBinding::class.java)::bind
    )

    /**
     * Throws when the fragment was built without create().
     */
    private val requestKey by lazy { requireArguments().getString(REQUEST_KEY_ARG)!! }

    /**
     * Set once a result is sent or the user leaves; later redirects and errors are then ignored.
     */
    private var done = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbarView.setText(getString(R.string.payments_3ds_title))
        binding.toolbarView.setLeftActionButton(R.drawable.ic_ab_back) { onBackPressed() }

        // Read once per view creation. A null host turns off interception, so every page stays in
        // the WebView.
        val returnHost = Uri.parse(PreferencesManager.Common.Network.currentServerUri).host
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Returning false lets the WebView load the page itself.
                if (returnHost == null || uri.host != returnHost) return false
                val params = HashMap<String, String>()
                // Only the first value of a repeated name is kept, and a missing value becomes "".
                // Example: ?status=ok&id=5 gives {status=ok, id=5}.
                uri.queryParameterNames.forEach { name -> params[name] = uri.getQueryParameter(name).orEmpty() }
                finishWith(bundleOf(PARAMS_ARG to params))
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors for images, scripts and frames are ignored; only a failing main page ends
                // the flow.
                if (request.isForMainFrame) {
                    // A null or blank description falls back to the generic network error text.
                    finishWith(bundleOf(ERROR_MESSAGE_ARG to error.description?.toString()
                        .takeUnless { it.isNullOrBlank() }.orEmpty().ifEmpty { getString(R.string.networkError) }))
                }
            }
        }
        // After recreation the WebView history is restored instead of loading again, so a POST is
        // not resent.
        if (savedInstanceState == null) load(requireArguments().getSerializable(REDIRECT_ARG) as CreditCardRedirect)
        else binding.webView.restoreState(savedInstanceState)
    }

    private fun load(redirect: CreditCardRedirect) {
        val params = redirect.params.orEmpty()
        val url = redirect.url
        when {
            // Inline HTML wins; url then only serves as the base for relative links and may be
            // null.
            !redirect.html.isNullOrEmpty() ->
                binding.webView.loadDataWithBaseURL(url, redirect.html, "text/html", "UTF-8", null)
            // With neither HTML nor URL, there is nothing to show, so a server error is returned.
            url == null -> finishWith(bundleOf(ERROR_MESSAGE_ARG to getString(R.string.serverError)))
            redirect.method == CreditCardRedirectMethod.POST -> {
                // The form body uses Uri.Builder's query encoding: a=1 and b=2 become "a=1&b=2",
                // with values URL-encoded.
                val form = Uri.Builder().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }
                    .build().encodedQuery.orEmpty()
                binding.webView.postUrl(url, form.toByteArray())
            }
            else -> binding.webView.loadUrl(Uri.parse(url).buildUpon()
                .apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving can happen after the view is destroyed, when the binding is unusable.
        if (view != null) binding.webView.saveState(outState)
    }

    private fun finishWith(result: Bundle) {
        if (done) return
        done = true
        // Sent on the activity's fragment manager, so the caller must listen there with the same
        // key.
        requireActivity().supportFragmentManager.setFragmentResult(requestKey, result)
        parentFragmentManager.popBackStack()
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else {
            // Marks done without a result, so a cancelled payment delivers nothing and late
            // callbacks can't post one.
            done = true
            parentFragmentManager.popBackStack()
        }
    }
}
