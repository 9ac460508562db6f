/*
 * Mutable model of one server entry for Gson: flag_url and map_url come in under snake-case keys,
 * while every other field, including positionSS and config, uses its own name. Because there is a
 * public no-arg constructor, Gson runs the field initializers. A payload without signal therefore
 * leaves it at Signal.HIGH, though an explicit JSON null replaces it.
 */
package com.valtavo.lib.data.pojo;

import com.google.gson.annotations.SerializedName;

public class Server {

  /**
   * Sets six fields; mapUrl, country and the numeric fields keep their defaults (0 for ping and
   * the ints), and a null signal argument overwrites the HIGH default.
   */
  public Server(String name, Status status, Signal signal, String flagUrl, String ip, String config) {
    this.name = name;
    this.status = status;
    this.signal = signal;
    this.flagUrl = flagUrl;
    this.ip = ip;
    this.config = config;
  }

  public Server() {
  }

  private String name;

  private Status status;

  private Signal signal = Signal.HIGH;

  @SerializedName("flag_url")
  private String flagUrl;

  private String ip;

  @SerializedName("map_url")
  private String mapUrl;

  /**
   * float, so a ping like 12.5 is kept exactly, but a long decimal such as 12.34567891 is rounded
   * to float precision.
   */
  private float ping;

  private String country;

  private String config;

  private int type;

  private int local;

  private int position;

  private int positionSS;

  public String getConfig() {
    return config;
  }

  public String getCountry() {
    return country;
  }

  public String getFlagUrl() {
    return flagUrl;
  }

  public String getIp() {
    return ip;
  }

  public int getLocal() {
    return local;
  }

  public String getMapUrl() {
    return mapUrl;
  }

  public String getName() {
    return name;
  }

  public float getPing() {
    return ping;
  }

  public int getPosition() {
    return position;
  }

  public int getPositionSS() {
    return positionSS;
  }

  public Signal getSignal() {
    return signal;
  }

  public Status getStatus() {
    return status;
  }


  public int getType() {
    return type;
  }

  public void setConfig(String config) {
    this.config = config;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setFlagUrl(String flagUrl) {
    this.flagUrl = flagUrl;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setLocal(int local) {
    this.local = local;
  }

  public void setMapUrl(String mapUrl) {
    this.mapUrl = mapUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPing(float ping) {
    this.ping = ping;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setPositionSS(int positionSS) {
    this.positionSS = positionSS;
  }

  public void setSignal(Signal signal) {
    this.signal = signal;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setType(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // Prints only name, status, signal and flagUrl; ip, ping, config and the position fields are
    // left out.
    return "Server{" +
        "name='" + name + '\'' +
        ", status=" + status +
        ", signal=" + signal +
        ", flagUrl='" + flagUrl + '\'' +
        '}';
  }
}
