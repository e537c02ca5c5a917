// Stand-in for the Umeng push SDK (not rebuilt): holds the callback type of PushAgent.addAlias.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
