/*
 * Reads a label's name, colours and selection state from any item type T, all as strings.
 */
package lorderel.wangxin.com.lorderel.utils.inface;

public interface ILabelInfo<T> {
    String getLabelName(T item);
    String getBackgroundColor(T item);//背景
    String getTextColor(T item);//字体
    String getStrokeColor(T item);//描边
    String getLabelSelected(T item);//选中
}
