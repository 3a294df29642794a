/*
 * Gives typed access to the network details screen: header views with a circular signal gauge,
 * three section containers, the text fields, and two included layouts wrapped in their own
 * bindings. inflate creates the layout without a parent and passes it to bind. bind finds all
 * thirty-three children by id in one short-circuit chain, turns the two include roots into
 * bindings and passes everything to the private constructor. If any id is not found, no binding is
 * built and a NullPointerException names the first id that failed.
 */
package com.privitra.networkstrength.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.IncludedFooterBinding;
import app.binding.IncludedRowBinding;

import com.privitra.networkstrength.R;

/**
 * Binding for activity_network_info_details: the signal header, then the Wi-Fi, LTE and GSM cards.
 */
public final class ActivityNetworkInfoDetailsBinding implements ViewBinding
{
    /**
     * The view passed to bind, kept so getRoot can return it; it is the whole layout, not one of
     * the sections.
     */
    private final LinearLayout root;
    /**
     * Header views; progressSignal is a library CircularProgressBar, yet bind finds it with the
     * same generic lookup as the text views, since findChildViewById infers the type from the
     * assignment.
     */
    public final AppCompatTextView tvNetworkName;
    public final AppCompatTextView tvNetworkType;
    public final CircularProgressBar progressSignal;
    public final AppCompatTextView tvSignalValue;
    /**
     * The three section containers each have their own id, so setting one's visibility affects
     * that container and whatever the layout nests inside it, without touching the other two.
     */
    public final LinearLayout llWifiInfo;
    public final LinearLayout llLteInfo;
    public final LinearLayout llGsmInfo;
    /**
     * Every field is final and set once in the constructor, so a binding keeps pointing at the
     * same views for its whole life.
     */
    public final AppCompatTextView tvSsid;
    public final AppCompatTextView tvFrequency;
    public final AppCompatTextView tvSignalStrength;
    public final AppCompatTextView tvLinkSpeed;
    public final AppCompatTextView tvChannel;
    public final AppCompatTextView tv5GhzBand;
    public final AppCompatTextView tvIpAddress;
    public final AppCompatTextView tvGateway;
    public final AppCompatTextView tvDns1;
    public final AppCompatTextView tvDns2;
    public final AppCompatTextView tvServerAddress;
    public final AppCompatTextView tvBssid;
    public final AppCompatTextView tvMacAddress;
    /**
     * tvLteMccMnc and tvMccMnc are separate views with separate ids; writing to one leaves the
     * other unchanged.
     */
    public final AppCompatTextView tvLteMccMnc;
    public final AppCompatTextView tvCi;
    public final AppCompatTextView tvRssi;
    public final AppCompatTextView tvRsrq;
    public final AppCompatTextView tvRssnr;
    public final AppCompatTextView tvCqi;
    public final AppCompatTextView tvBandwidth;
    public final AppCompatTextView tvMccMnc;
    public final AppCompatTextView tvCid;
    public final AppCompatTextView tvLac;
    public final AppCompatTextView tvChannelNumber;
    /**
     * toolbar and layoutAd are bindings rather than views, built in bind from the views found at
     * R.id.toolbar and R.id.layout_ad; their inner views are reached through them.
     */
    public final IncludedFooterBinding toolbar;
    public final IncludedRowBinding layoutAd;
    /**
     * Only bind calls this, after every lookup has returned non-null, so no field is null. Many
     * arguments share the AppCompatTextView type, so swapping two in the call would still compile
     * but wire the wrong views; keep the order matched to the call in bind.
     */
    private ActivityNetworkInfoDetailsBinding(LinearLayout root, AppCompatTextView tvNetworkName, AppCompatTextView tvNetworkType, CircularProgressBar progressSignal, AppCompatTextView tvSignalValue, LinearLayout llWifiInfo, LinearLayout llLteInfo, LinearLayout llGsmInfo, AppCompatTextView tvSsid, AppCompatTextView tvFrequency, AppCompatTextView tvSignalStrength, AppCompatTextView tvLinkSpeed, AppCompatTextView tvChannel, AppCompatTextView tv5GhzBand, AppCompatTextView tvIpAddress, AppCompatTextView tvGateway, AppCompatTextView tvDns1, AppCompatTextView tvDns2, AppCompatTextView tvServerAddress, AppCompatTextView tvBssid, AppCompatTextView tvMacAddress, AppCompatTextView tvLteMccMnc, AppCompatTextView tvCi, AppCompatTextView tvRssi, AppCompatTextView tvRsrq, AppCompatTextView tvRssnr, AppCompatTextView tvCqi, AppCompatTextView tvBandwidth, AppCompatTextView tvMccMnc, AppCompatTextView tvCid, AppCompatTextView tvLac, AppCompatTextView tvChannelNumber, IncludedFooterBinding toolbar, IncludedRowBinding layoutAd)
    {
        this.root=root;
        this.tvNetworkName=tvNetworkName;
        this.tvNetworkType=tvNetworkType;
        this.progressSignal=progressSignal;
        this.tvSignalValue=tvSignalValue;
        this.llWifiInfo=llWifiInfo;
        this.llLteInfo=llLteInfo;
        this.llGsmInfo=llGsmInfo;
        this.tvSsid=tvSsid;
        this.tvFrequency=tvFrequency;
        this.tvSignalStrength=tvSignalStrength;
        this.tvLinkSpeed=tvLinkSpeed;
        this.tvChannel=tvChannel;
        this.tv5GhzBand=tv5GhzBand;
        this.tvIpAddress=tvIpAddress;
        this.tvGateway=tvGateway;
        this.tvDns1=tvDns1;
        this.tvDns2=tvDns2;
        this.tvServerAddress=tvServerAddress;
        this.tvBssid=tvBssid;
        this.tvMacAddress=tvMacAddress;
        this.tvLteMccMnc=tvLteMccMnc;
        this.tvCi=tvCi;
        this.tvRssi=tvRssi;
        this.tvRsrq=tvRsrq;
        this.tvRssnr=tvRssnr;
        this.tvCqi=tvCqi;
        this.tvBandwidth=tvBandwidth;
        this.tvMccMnc=tvMccMnc;
        this.tvCid=tvCid;
        this.tvLac=tvLac;
        this.tvChannelNumber=tvChannelNumber;
        this.toolbar=toolbar;
        this.layoutAd=layoutAd;
    }

    /**
     * Needs a view whose descendants carry every listed id, and whose own type is LinearLayout for
     * the final cast.
     */
    public static ActivityNetworkInfoDetailsBinding bind(View view)
    {
        // id is written inside each lookup before the null test; the else branch relies on this
        // and on && stopping at the first miss to report the right resource name.
        int id;
        AppCompatTextView tvNetworkName;
        AppCompatTextView tvNetworkType;
        CircularProgressBar progressSignal;
        AppCompatTextView tvSignalValue;
        LinearLayout llWifiInfo;
        LinearLayout llLteInfo;
        LinearLayout llGsmInfo;
        AppCompatTextView tvSsid;
        AppCompatTextView tvFrequency;
        AppCompatTextView tvSignalStrength;
        AppCompatTextView tvLinkSpeed;
        AppCompatTextView tvChannel;
        AppCompatTextView tv5GhzBand;
        AppCompatTextView tvIpAddress;
        AppCompatTextView tvGateway;
        AppCompatTextView tvDns1;
        AppCompatTextView tvDns2;
        AppCompatTextView tvServerAddress;
        AppCompatTextView tvBssid;
        AppCompatTextView tvMacAddress;
        AppCompatTextView tvLteMccMnc;
        AppCompatTextView tvCi;
        AppCompatTextView tvRssi;
        AppCompatTextView tvRsrq;
        AppCompatTextView tvRssnr;
        AppCompatTextView tvCqi;
        AppCompatTextView tvBandwidth;
        AppCompatTextView tvMccMnc;
        AppCompatTextView tvCid;
        AppCompatTextView tvLac;
        AppCompatTextView tvChannelNumber;
        // The include roots are held as plain View, because the included bindings' own bind
        // methods take them from here.
        View toolbarRoot;
        View layoutAdRoot;
        // The && chain both assigns and tests, and Java accepts the locals inside the branch
        // because it is reached only when every assignment ran. For example, if tvCqi is absent,
        // the lookups after it never run and the message names tvCqi's resource.
        if ((tvNetworkName=ViewBindings.findChildViewById(view, id=R.id.tvNetworkName)) !=null &&
        (tvNetworkType=ViewBindings.findChildViewById(view, id=R.id.tvNetworkType)) !=null &&
        (progressSignal=ViewBindings.findChildViewById(view, id=R.id.progressSignal)) !=null &&
        (tvSignalValue=ViewBindings.findChildViewById(view, id=R.id.tvSignalValue)) !=null &&
        (llWifiInfo=ViewBindings.findChildViewById(view, id=R.id.llWifiInfo)) !=null &&
        (llLteInfo=ViewBindings.findChildViewById(view, id=R.id.llLteInfo)) !=null &&
        (llGsmInfo=ViewBindings.findChildViewById(view, id=R.id.llGsmInfo)) !=null &&
        (tvSsid=ViewBindings.findChildViewById(view, id=R.id.tvSsid)) !=null &&
        (tvFrequency=ViewBindings.findChildViewById(view, id=R.id.tvFrequency)) !=null &&
        (tvSignalStrength=ViewBindings.findChildViewById(view, id=R.id.tvSignalStrength)) !=null &&
        (tvLinkSpeed=ViewBindings.findChildViewById(view, id=R.id.tvLinkSpeed)) !=null &&
        (tvChannel=ViewBindings.findChildViewById(view, id=R.id.tvChannel)) !=null &&
        (tv5GhzBand=ViewBindings.findChildViewById(view, id=R.id.tv5GhzBand)) !=null &&
        (tvIpAddress=ViewBindings.findChildViewById(view, id=R.id.tvIpAddress)) !=null &&
        (tvGateway=ViewBindings.findChildViewById(view, id=R.id.tvGateway)) !=null &&
        (tvDns1=ViewBindings.findChildViewById(view, id=R.id.tvDns1)) !=null &&
        (tvDns2=ViewBindings.findChildViewById(view, id=R.id.tvDns2)) !=null &&
        (tvServerAddress=ViewBindings.findChildViewById(view, id=R.id.tvServerAddress)) !=null &&
        (tvBssid=ViewBindings.findChildViewById(view, id=R.id.tvBssid)) !=null &&
        (tvMacAddress=ViewBindings.findChildViewById(view, id=R.id.tvMacAddress)) !=null &&
        (tvLteMccMnc=ViewBindings.findChildViewById(view, id=R.id.tvLteMccMnc)) !=null &&
        (tvCi=ViewBindings.findChildViewById(view, id=R.id.tvCi)) !=null &&
        (tvRssi=ViewBindings.findChildViewById(view, id=R.id.tvRssi)) !=null &&
        (tvRsrq=ViewBindings.findChildViewById(view, id=R.id.tvRsrq)) !=null &&
        (tvRssnr=ViewBindings.findChildViewById(view, id=R.id.tvRssnr)) !=null &&
        (tvCqi=ViewBindings.findChildViewById(view, id=R.id.tvCqi)) !=null &&
        (tvBandwidth=ViewBindings.findChildViewById(view, id=R.id.tvBandwidth)) !=null &&
        (tvMccMnc=ViewBindings.findChildViewById(view, id=R.id.tvMccMnc)) !=null &&
        (tvCid=ViewBindings.findChildViewById(view, id=R.id.tvCid)) !=null &&
        (tvLac=ViewBindings.findChildViewById(view, id=R.id.tvLac)) !=null &&
        (tvChannelNumber=ViewBindings.findChildViewById(view, id=R.id.tvChannelNumber)) !=null &&
        (toolbarRoot=ViewBindings.findChildViewById(view, id=R.id.toolbar)) !=null &&
        (layoutAdRoot=ViewBindings.findChildViewById(view, id=R.id.layout_ad)) !=null)
        {
            // The include roots are turned into bindings only here, after every lookup in the
            // chain has succeeded.
            IncludedFooterBinding toolbar=IncludedFooterBinding.bind(toolbarRoot);
            IncludedRowBinding layoutAd=IncludedRowBinding.bind(layoutAdRoot);
            // The cast needs the passed view to be a LinearLayout; any other root throws
            // ClassCastException rather than the NullPointerException used for absent ids.
            return new ActivityNetworkInfoDetailsBinding((LinearLayout) view, tvNetworkName, tvNetworkType, progressSignal, tvSignalValue, llWifiInfo, llLteInfo, llGsmInfo, tvSsid, tvFrequency, tvSignalStrength, tvLinkSpeed, tvChannel, tv5GhzBand, tvIpAddress, tvGateway, tvDns1, tvDns2, tvServerAddress, tvBssid, tvMacAddress, tvLteMccMnc, tvCi, tvRssi, tvRsrq, tvRssnr, tvCqi, tvBandwidth, tvMccMnc, tvCid, tvLac, tvChannelNumber, toolbar, layoutAd);
        }
        else throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
    }

    /**
     * A null parent means the XML root is not measured against a container at inflate time; the
     * caller attaches getRoot() itself.
     */
    public static ActivityNetworkInfoDetailsBinding inflate(LayoutInflater inflater)
    {
        return bind(inflater.inflate(R.layout.activity_network_info_details, null, false));
    }

    /**
     * Returns the same LinearLayout bind received, so showing getRoot() shows the whole screen,
     * includes and all.
     */
    @Override
    public LinearLayout getRoot()
    {
        return root;
    }
}
