package com.pingan.daijia4customer.ui.impl.personal;

import com.pingan.daijia4customer.bean.Message;
import com.pingan.daijia4customer.bean.response.MessageResponse;
import com.pingan.daijia4customer.ui.impl.IBaseListView;

/**
 * 消息列表View
 */
public interface IMessageView extends IBaseListView<MessageResponse, Message> {

    /**
     * 跳转其它View
     */
    void toOtherView(String[] params, Object[] result, Class<?> clazz);
}
