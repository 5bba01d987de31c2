package com.lu.news.listener;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.news.uc.bean.ChangeChannelBean;

/**
 * Listens for the channel-change events that the channel manager posts under a page's tag
 * (ChannelManagerPresenter.sendChanelChangeMessage) and hands them to the page.
 */
public class HandleDataListener {
    private final LifecycleOwner owner;
    private final String fromTag;

    public interface DataChangeListener {
        void onChangeChannel(ChangeChannelBean changeChannelBean);
    }

    public HandleDataListener(LifecycleOwner owner, String fromTag) {
        this.owner = owner;
        this.fromTag = fromTag;
    }

    public void begin(final DataChangeListener listener) {
        LiveEventBus.get(fromTag, ChangeChannelBean.class).observe(owner, new Observer<ChangeChannelBean>() {
            @Override
            public void onChanged(ChangeChannelBean bean) {
                if (bean != null && listener != null) {
                    listener.onChangeChannel(bean);
                }
            }
        });
    }
}
