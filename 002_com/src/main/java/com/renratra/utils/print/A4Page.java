package com.renratra.utils.print;

/**
 * Subclasse de <code>PrintPage</code> parametrizado com os dados de uma página A4.
 */
public class A4Page extends PrintPage{

  /**
   * A4 in points at 72 per inch; the inner rectangle spans x 20 to 570 and y 50 to 791.
   */
  public static final int WIDTH = 595;
  public static final int HEIGHT = 841;
  public static final int IM_X = 20;
  public static final int IM_Y = 50;
  public static final int IM_WIDTH = 550;
  public static final int IM_HEIGHT = 741;

  public A4Page(){
    super(WIDTH, HEIGHT, IM_X, IM_Y, IM_WIDTH, IM_HEIGHT);
  }
}
