/*
 * Wraps one inflated row view and caches its child views by id, so repeated lookups skip
 * findViewById. get reuses the holder stored in a recycled row's tag and updates its position, or
 * inflates a new row when nothing is recycled.
 */
package com.aldanor.mooc.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder {
  private int layoutId;
  private final SparseArray<View> views;
  private View itemView;
  private int position;

  ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
    this.position = position;
    this.layoutId = layoutId;
    this.views = new SparseArray<View>();
    itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    // get reads this tag back, so any row reused through get must have been created by this
    // constructor.
    itemView.setTag(this);
  }

  public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
      int position) {
    if (convertView == null) {
      return new ViewHolder(context, parent, layoutId, position);
    }
    // layoutId is not compared, so every recycled row is assumed to use the same layout.
    ViewHolder holder = (ViewHolder) convertView.getTag();
    holder.position = position;
    return holder;
  }

  /**
   * 获取当前item的view
   */
  public View getItemView() {
    return itemView;
  }

  /**
   * 根据id获取子view
   */
  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    // Unchecked cast: if T is the wrong type for the view, the ClassCastException appears at the
    // caller's assignment, not here.
    return (T) view;
  }

  /**
   * 为textview设置数据
   */
  public ViewHolder setText(int viewId, CharSequence text) {
    TextView view = getView(viewId);
    view.setText(text);
    return this;
  }

}
