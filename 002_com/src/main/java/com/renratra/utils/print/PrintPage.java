package com.renratra.utils.print;

/**
 * Geometria de uma página de impressão: tamanho da página e rectângulo imprimível, em pontos.
 */
public class PrintPage {

  public final int width;
  public final int height;
  public final int imX;
  public final int imY;
  public final int imWidth;
  public final int imHeight;

  public PrintPage(int width, int height, int imX, int imY, int imWidth, int imHeight) {
    this.width = width;
    this.height = height;
    this.imX = imX;
    this.imY = imY;
    this.imWidth = imWidth;
    this.imHeight = imHeight;
  }
}
