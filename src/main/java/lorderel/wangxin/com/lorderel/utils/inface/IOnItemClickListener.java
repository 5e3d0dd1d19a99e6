/*
 * Callback for a tapped label, giving its name, selection string and position.
 */
package lorderel.wangxin.com.lorderel.utils.inface;

public interface IOnItemClickListener {
    void onClick(String labelname, String selected, int position);
}
