/*
 * Holds remote settings parsed by Gson: each @SerializedName key fills the field beside it, and
 * getters return values as stored, without checks. The implicit no-arg constructor leaves a
 * missing key as 0 for int fields and null for String fields, so getConAd returns 0 when the
 * payload has no con-ad. startTime carries no annotation, so Gson reads and writes it under its
 * own field name. conAd, discAd, exitAd, slAd, strict_u and conf_e have no setters and keep what
 * parsing gave them.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class AdSettings {

    /**
     * Several Java names differ from their keys, such as start_server_free here or day_try_pro for
     * showBannerDays, so search by the quoted key when matching the payload.
     */
    @SerializedName("start_server_free")
    private String startFreeServer;

    @SerializedName("start_server_pro")
    private String startProServer;

    @SerializedName("ss_start_server_free")
    private String ssStartFreeServer;

    @SerializedName("ss_start_server_pro")
    private String ssStartProServer;

    /**
     * Gson's int reading also accepts a quoted number: a value of "1" becomes 1, while a
     * non-numeric string makes parsing throw JsonSyntaxException.
     */
    @SerializedName("list_up_when_start")
    private int listUpWhenStart;

    /**
     * Hyphenated keys such as local-ip and con-ad are not valid Java identifiers, which is why the
     * annotation supplies them.
     */
    @SerializedName("local-ip")
    private String localIp;

    @SerializedName("method")
    private String method;

    @SerializedName("key")
    private String key;

    @SerializedName("fip")
    private String fip;

    @SerializedName("local_ip_pro")
    private String localProIp;

    @SerializedName("ss_local_ip")
    private String ssLocalIp;

    @SerializedName("ss_fip")
    private String ssFip;

    @SerializedName("ss_local_ip_pro")
    private String ssLocalProIp;

    /**
     * Kept as the raw text of min_version; Gson also turns a JSON number here into its string
     * form.
     */
    @SerializedName("min_version")
    private String minVersion;

    @SerializedName("google")
    private int google;

    @SerializedName("con-ad")
    private int conAd;

    @SerializedName("strt-ad")
    private int strtAd;

    @SerializedName("disc-ad")
    private int discAd;

    @SerializedName("sl-ad")
    private int slAd;

    @SerializedName("exit-ad")
    private int exitAd;

    /**
     * connect_ads and connect_ads_day are separate ints; neither is derived from the other here.
     */
    @SerializedName("connect_ads")
    private int connectAds;

    @SerializedName("ads_p")
    private int adsP;

    @SerializedName("connect_ads_day")
    private int connectAdsDay;

    /**
     * strict_u and conf_e keep the key spelling as their field and getter names.
     */
    @SerializedName("strict_u")
    private int strict_u;

    @SerializedName("conf_e")
    private int conf_e;

    /**
     * proForPro, showBannerDays and showBannerAlways each have a getter and a setter, so they can
     * be overridden after parsing.
     */
    @SerializedName("pro_for_pro")
    private int proForPro;

    @SerializedName("day_try_pro")
    private int showBannerDays;

    @SerializedName("try_pro_always_on_startup")
    private int showBannerAlways;

    /**
     * Stored as a long, so values past the int range fit; it stays 0 until set or parsed.
     */
    private long startTime;


    public int getAdsP() {
        return adsP;
    }

    public int getConAd() {
        return conAd;
    }

    public int getConnectAds() {
        return connectAds;
    }

    public int getConnectAdsDay() {
        return connectAdsDay;
    }

    public int getDiscAd() {
        return discAd;
    }

    public int getExitAd() {
        return exitAd;
    }

    public String getFip() {
        return fip;
    }

    public int getGoogle() {
        return google;
    }

    public String getKey() {
        return key;
    }

    public int getListUpWhenStart() {
        return listUpWhenStart;
    }

    public String getLocalIp() {
        return localIp;
    }

    public String getLocalProIp() {
        return localProIp;
    }

    public String getMethod() {
        return method;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public int getSlAd() {
        return slAd;
    }

    public String getSsFip() {
        return ssFip;
    }

    public String getSsLocalIp() {
        return ssLocalIp;
    }

    public String getSsLocalProIp() {
        return ssLocalProIp;
    }

    public String getSsStartFreeServer() {
        return ssStartFreeServer;
    }

    public String getSsStartProServer() {
        return ssStartProServer;
    }

    public String getStartFreeServer() {
        return startFreeServer;
    }

    public String getStartProServer() {
        return startProServer;
    }

    public int getStrtAd() {
        return strtAd;
    }

    public int getStrict_u() {
        return strict_u;
    }

    public int getConf_e() {
        return conf_e;
    }

    public int getProForPro() {
        return proForPro;
    }

    public int getShowBannerDays() {
        return showBannerDays;
    }

    public int getShowBannerAlways() {
        return showBannerAlways;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Each setter only assigns its field, without validation; for example, setAdsP(-1) is stored
     * and getAdsP then returns -1.
     */
    public void setAdsP(int adsP) {
        this.adsP = adsP;
    }

    public void setConnectAds(int connectAds) {
        this.connectAds = connectAds;
    }

    public void setConnectAdsDay(int connectAdsDay) {
        this.connectAdsDay = connectAdsDay;
    }

    public void setFip(String fip) {
        this.fip = fip;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListUpWhenStart(int listUpWhenStart) {
        this.listUpWhenStart = listUpWhenStart;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setLocalProIp(String localProIp) {
        this.localProIp = localProIp;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setSsFip(String ssFip) {
        this.ssFip = ssFip;
    }

    public void setSsLocalIp(String ssLocalIp) {
        this.ssLocalIp = ssLocalIp;
    }

    public void setSsLocalProIp(String ssLocalProIp) {
        this.ssLocalProIp = ssLocalProIp;
    }

    public void setSsStartFreeServer(String ssStartFreeServer) {
        this.ssStartFreeServer = ssStartFreeServer;
    }

    public void setSsStartProServer(String ssStartProServer) {
        this.ssStartProServer = ssStartProServer;
    }

    public void setStartFreeServer(String startFreeServer) {
        this.startFreeServer = startFreeServer;
    }

    public void setStartProServer(String startProServer) {
        this.startProServer = startProServer;
    }

    public void setStrtAd(int strtAd) {
        this.strtAd = strtAd;
    }

    public void setProForPro(int proForPro) {
        this.proForPro = proForPro;
    }

    public void setShowBannerDays(int showBannerDays) {
        this.showBannerDays = showBannerDays;
    }

    public void setShowBannerAlways(int showBannerAlways) {
        this.showBannerAlways = showBannerAlways;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
