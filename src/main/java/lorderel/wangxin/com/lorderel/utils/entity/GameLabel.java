/*
 * Plain holder for one game label's name, selection value and three colour strings.
 */
package lorderel.wangxin.com.lorderel.utils.entity;

/**
 * 游戏标签element
 */
public class GameLabel {

    public String name;
    public String select;
    public String strokeColor;
    public String backgroudColor;
    public String textColor;

}
