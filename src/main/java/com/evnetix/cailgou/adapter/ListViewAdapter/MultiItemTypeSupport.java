package com.evnetix.cailgou.adapter.ListViewAdapter;

/**
 *
 *   这个类的意思是，支持多个的itemType,就是说adapter中有多个样式的item布局
 *
 * @param <T> 数据bean
 */
public interface MultiItemTypeSupport<T> {

//    根据数据在集合中的位置和数据类型，来确定使用的itemType
    int getItemViewType(int position, T t);

//    根据数据在集合中的位置和数据获取布局id
    int getLayoutId(int position, T t);

//    获取渲染多少次,比如写了一个listView有两个type的item,每个item中图片和文字都不同，分别为imageView，texView
//    那么渲染的次数就为2
    int getViewTypeCount();
}
