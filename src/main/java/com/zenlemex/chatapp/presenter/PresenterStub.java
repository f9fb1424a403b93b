package com.zenlemex.chatapp.presenter;

/**
 * presenter 空实现类
 */
public class PresenterStub{
    
}
