/*
 * Shows a promotional screen built from a local data file that Gson parses into an AdDataResponse,
 * whose changeStatus part supplies the logo, the description and the button texts. onCreate runs
 * init, which fills the views and only then attaches click listeners, so adDataResponse is
 * assigned before any tap reads it. The click handler opens the Play Store URL for one id, and for
 * the other opens MainActivity and closes this screen. Back leaves the whole task.
 */
package com.privitra.networkstrength.activities

import ads.readDataFile
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import callbacks.ActivityBinder
import com.bumptech.glide.Glide
import com.privitra.networkstrength.R
import com.privitra.networkstrength.databinding.ActivityDemoBinding
import com.common.module.model.AdDataResponse
import com.google.gson.Gson

class DemoActivity : BillingAdActivity<ActivityDemoBinding>(ActivityDemoBinding::inflate) , View.OnClickListener {
    /**
     * Gives the base activity no ActivityBinder, so this screen gets no completion callback.
     */
    override fun getCompletionCallback(): ActivityBinder? {
        return null
    }

    private lateinit var adDataResponse: AdDataResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }



    private fun init() {

        val json = this.readDataFile()

        val gson = Gson()
        val response = gson.fromJson(json, AdDataResponse::class.java)

        adDataResponse=response

        val changeStatus = adDataResponse.changeStatus
        try {
            // Load app logo URL using Glide
            Glide.with(this).load(changeStatus?.appLogo).into(binding.icon)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set description
        binding.label1.text = changeStatus?.description

        // Parse button texts separated by '##'
        val buttonText = changeStatus?.buttonText

        if (buttonText != null) {
            // Split by "##", dropping trailing empty parts
            val lines = buttonText.split("##".toRegex()).dropLastWhile { it.isEmpty() }

            // Exactly two parts fill label2 and label3. Otherwise label3 gets the raw string:
            // "Install" (1 part) or "A##B##C" (3 parts). "A##" also becomes 1 part once the
            // trailing empty part is dropped, so label3 shows "A##" unchanged.
            if (lines.size == 2) {

                binding.label2.text=lines[0]
                binding.label3.text=lines[1]

            }
            else{
                binding.label3.text=buttonText

            }


        } else {
            binding.label3.text=null
        }

        setClickListeners()
    }

    private fun openStoreUrl(url: String?) {

        // A null URL does nothing. Otherwise the URL is handed to any app that handles ACTION_VIEW
        // for it.
        if(url!=null){

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }
    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        // Finishing after the start removes this screen from the back stack, so back from
        // MainActivity does not come here again.
        finish()
    }
    private fun setClickListeners() {

        binding.label3.setOnClickListener(this)
        binding.label4.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.item_label3 -> {
                // open playstore URL
                openStoreUrl(adDataResponse.changeStatus?.playStoreUrl)

            }
            R.id.item_label4 -> {

                // open main activity
                openMainActivity()

            }
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and those below it in the task, so back exits
        // instead of revealing an earlier screen.
        finishAffinity()
    }

}
