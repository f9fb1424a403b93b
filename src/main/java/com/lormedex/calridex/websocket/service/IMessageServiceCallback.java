/*
 * Defines the Binder contract for the callback object that is passed to
 * IMessageService.registerCallback, with three notifications: a message string, an open event and
 * a close event. The client subclasses MessageServiceCallbackStub and passes it on. The receiving
 * side turns the binder back with asInterface, getting the object itself in the same process or a
 * MessageServiceCallbackProxy otherwise. Each proxy call writes the interface token and any
 * string, runs a waiting transaction and rethrows any exception the stub wrote, while the stub's
 * onTransact reads the same data and calls the subclass. A default implementation, settable once,
 * takes calls the remote stub does not handle.
 */
package com.lormedex.calridex.websocket.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageServiceCallback extends IInterface {

    public abstract void onMessage(String message) throws android.os.RemoteException;

    public abstract void onOpen() throws android.os.RemoteException;

    public abstract void onClose() throws android.os.RemoteException;

    public static abstract class MessageServiceCallbackStub extends android.os.Binder implements com.lormedex.calridex.websocket.service.IMessageServiceCallback {
        private static final java.lang.String DESCRIPTOR = "com.lormedex.calridex.websocket.service.IMessageServiceCallback";
        /**
         * onTransact matches these codes as the literals 1 to 3, so both places must change
         * together.
         */
        static final int TRANSACTION_onMessage = 1;
        static final int TRANSACTION_onOpen = 2;
        static final int TRANSACTION_onClose = 3;

        public MessageServiceCallbackStub() {
            // Registering under the descriptor is what lets asInterface return this object
            // directly within the same process.
            this.attachInterface(this, "com.lormedex.calridex.websocket.service.IMessageServiceCallback");
        }

        /**
         * A null binder gives null; a local stub is returned as itself, and any other binder is
         * wrapped in a new proxy.
         */
        public static com.lormedex.calridex.websocket.service.IMessageServiceCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                android.os.IInterface iin = obj.queryLocalInterface("com.lormedex.calridex.websocket.service.IMessageServiceCallback");
                return (IMessageServiceCallback) ((iin != null && iin instanceof com.lormedex.calridex.websocket.service.IMessageServiceCallback) ? (IMessageServiceCallback) iin : new IMessageServiceCallback.MessageServiceCallbackStub.MessageServiceCallbackProxy(obj));
            }
        }

        public static com.lormedex.calridex.websocket.service.IMessageServiceCallback getDefaultImpl() {
            return IMessageServiceCallback.MessageServiceCallbackStub.MessageServiceCallbackProxy.sDefaultImpl;
        }

        /**
         * Stores the first non-null implementation and returns true. A null argument returns false
         * and stores nothing, and a second call throws.
         */
        public static boolean setDefaultImpl(com.lormedex.calridex.websocket.service.IMessageServiceCallback impl) {
            if (IMessageServiceCallback.MessageServiceCallbackStub.MessageServiceCallbackProxy.sDefaultImpl == null) {
                if (impl != null) {
                    IMessageServiceCallback.MessageServiceCallbackStub.MessageServiceCallbackProxy.sDefaultImpl = impl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            return false;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token, reads the single string for onMessage, calls the
         * subclass and writes the no-exception marker. The descriptor-only code skips the token
         * check, and unknown codes go to Binder.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = "com.lormedex.calridex.websocket.service.IMessageServiceCallback";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onMessage(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    this.onOpen();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    this.onClose();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds only the remote binder; sDefaultImpl is shared by all instances and used only when
         * transact returns false.
         */
        private static class MessageServiceCallbackProxy implements IMessageServiceCallback {
            public static com.lormedex.calridex.websocket.service.IMessageServiceCallback sDefaultImpl;
            private IBinder mRemote;

            MessageServiceCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lormedex.calridex.websocket.service.IMessageServiceCallback";
            }

            public void onOpen() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageServiceCallback");
                    // Flag 0 makes the sender wait until the receiving onOpen has returned, so a
                    // slow callback also holds up whoever calls it.
                    boolean _status = this.mRemote.transact(TRANSACTION_onOpen, _data, _reply, 0);
                    if (_status || MessageServiceCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceCallbackStub.getDefaultImpl().onOpen();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onMessage(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageServiceCallback");
                    // Parcel strings may be null, so a null message arrives as null in onMessage.
                    _data.writeString(message);
                    boolean _status = this.mRemote.transact(TRANSACTION_onMessage, _data, _reply, 0);
                    if (_status || MessageServiceCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceCallbackStub.getDefaultImpl().onMessage(message);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public void onClose() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageServiceCallback");
                    boolean _status = this.mRemote.transact(TRANSACTION_onClose, _data, _reply, 0);
                    if (_status || MessageServiceCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceCallbackStub.getDefaultImpl().onClose();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * Callback whose methods do nothing and whose asBinder returns null; as a class declared
     * inside an interface, it is implicitly public and static.
     */
    class DefaultMessageServiceCallback implements com.lormedex.calridex.websocket.service.IMessageServiceCallback {

        @Override
        public void onMessage(String message) throws RemoteException {

        }

        @Override
        public void onOpen() throws RemoteException {

        }

        @Override
        public void onClose() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
