// Stand-in for the GIS server's web-service value type: a colour.
package com.esri.arcgisws;

import java.io.Serializable;

public class RgbColor implements Serializable {
  private static final long serialVersionUID = 1L;
  private short red;
  private short green;
  private short blue;
  private short alphaValue = 255;

  public RgbColor() {
  }

  public RgbColor(short red, short green, short blue, short alphaValue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
    this.alphaValue = alphaValue;
  }

  public short getRed() {
    return red;
  }

  public void setRed(short red) {
    this.red = red;
  }

  public short getGreen() {
    return green;
  }

  public void setGreen(short green) {
    this.green = green;
  }

  public short getBlue() {
    return blue;
  }

  public void setBlue(short blue) {
    this.blue = blue;
  }

  public short getAlphaValue() {
    return alphaValue;
  }

  public void setAlphaValue(short alphaValue) {
    this.alphaValue = alphaValue;
  }
}
