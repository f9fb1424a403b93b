/*
 * Defines the Binder contract for a messaging service that another process can drive: connecting
 * to a URL, logging in, sending strings, setting a calling flag, querying whether it runs,
 * stopping it and registering a callback. A caller turns an IBinder into this interface with
 * MessageServiceStub.asInterface, which returns the local object in the same process and a
 * MessageServiceProxy otherwise. The proxy writes the interface token and the arguments into a
 * Parcel and sends them under a numbered transaction. The remote stub's onTransact checks the
 * token, reads the arguments in the same order and calls the concrete implementation. A
 * process-wide default implementation, settable once, receives calls that the remote side reports
 * as not handled, and DefaultMessageService implements every method as a no-op.
 */
package com.lormedex.calridex.websocket.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageService extends IInterface {
    void disconnect() throws android.os.RemoteException;

    void stop() throws android.os.RemoteException;

    /**
     * The flag crosses the process boundary as an int, 1 for true and 0 for false.
     */
    void setCalling(boolean calling) throws android.os.RemoteException;

    /**
     * This is the only method here that returns a value; the stub writes it into the reply after
     * the no-exception marker.
     */
    boolean isRunning() throws android.os.RemoteException;

    void connect(String url) throws android.os.RemoteException;

    /**
     * Only the callback's binder is sent, so the receiving side gets either the same object (same
     * process) or a proxy to it; a null callback arrives as null.
     */
    void registerCallback(com.lormedex.calridex.websocket.service.IMessageServiceCallback callback) throws android.os.RemoteException;

    void sendMessage(String args) throws RemoteException;

    void onDestroy() throws RemoteException;

    /**
     * All four values travel as strings in this order, and the stub reads them back in the same
     * order, so reordering them on one side alone would shuffle the values.
     */
    void login(String ip, String port, String lsSessionId, String lsUid) throws RemoteException;

    /**
     * Base class for the real service: a subclass supplies the nine methods, and this class turns
     * incoming transactions into calls on them.
     */
    public static abstract class MessageServiceStub extends Binder implements com.lormedex.calridex.websocket.service.IMessageService {
        private static final java.lang.String DESCRIPTOR = "com.lormedex.calridex.websocket.service.IMessageService";
        /**
         * The proxy sends these codes, while onTransact switches on the same values written as
         * literals 1 to 9, so a change to one must be matched in the other.
         */
        static final int TRANSACTION_sendMessage = 1;
        static final int TRANSACTION_login = 2;
        static final int TRANSACTION_connect = 3;
        static final int TRANSACTION_disconnect = 4;
        static final int TRANSACTION_registerCallback = 5;
        static final int TRANSACTION_onDestroy = 6;
        static final int TRANSACTION_setCalling = 7;
        static final int TRANSACTION_isRunning = 8;
        static final int TRANSACTION_stop = 9;

        public MessageServiceStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, which
            // is why asInterface hands it back directly to callers in the same process.
            this.attachInterface(this, "com.lormedex.calridex.websocket.service.IMessageService");
        }

        /**
         * A null binder gives null. For example, a binder created in this process yields the stub
         * itself, and calls become ordinary method calls; a binder from another process yields a
         * new proxy that marshals each call.
         */
        public static com.lormedex.calridex.websocket.service.IMessageService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                android.os.IInterface iin = obj.queryLocalInterface("com.lormedex.calridex.websocket.service.IMessageService");
                return (IMessageService) ((iin != null && iin instanceof com.lormedex.calridex.websocket.service.IMessageService) ? (IMessageService) iin : new IMessageService.MessageServiceStub.MessageServiceProxy(obj));
            }
        }

        public static com.lormedex.calridex.websocket.service.IMessageService getDefaultImpl() {
            return IMessageService.MessageServiceStub.MessageServiceProxy.sDefaultImpl;
        }

        /**
         * Accepts an implementation at most once. A null argument leaves the slot empty and
         * returns false, and a first non-null one is stored and returns true. Any call after that
         * throws, even if it passes the same object.
         */
        public static boolean setDefaultImpl(com.lormedex.calridex.websocket.service.IMessageService impl) {
            if (IMessageService.MessageServiceStub.MessageServiceProxy.sDefaultImpl == null) {
                if (impl != null) {
                    IMessageService.MessageServiceStub.MessageServiceProxy.sDefaultImpl = impl;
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
         * Each case checks the caller's interface token, reads the arguments in the order the
         * proxy wrote them, calls the subclass method and then writes the no-exception marker. An
         * exception thrown by the method leaves this method before the marker is written.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = "com.lormedex.calridex.websocket.service.IMessageService";
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String _arg0_msg = data.readString();
                    this.sendMessage(_arg0_msg);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    // Read order must stay ip, port, lsSessionId, lsUid to match the proxy's
                    // writes.
                    String _arg0_ip = data.readString();
                    String _arg1_port = data.readString();
                    String _arg2_lsSessionId = data.readString();
                    String _arg3_lsUid = data.readString();
                    this.login(_arg0_ip, _arg1_port, _arg2_lsSessionId, _arg3_lsUid);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.connect(_arg0);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    com.lormedex.calridex.websocket.service.IMessageServiceCallback _arg1;
                    // The strong binder from the parcel is wrapped through the callback stub's
                    // asInterface, so a null binder becomes a null callback.
                    _arg1 = com.lormedex.calridex.websocket.service.IMessageServiceCallback.MessageServiceCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg1);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(descriptor);
                    this.onDestroy();
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(descriptor);
                    boolean _arg0_calling;
                    // Any nonzero int counts as true; the proxy only sends 1 or 0.
                    _arg0_calling = 0 != data.readInt();
                    this.setCalling(_arg0_calling);
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(descriptor);
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    // The result comes after the exception marker, because the proxy reads the
                    // marker first and then this int.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface(descriptor);
                    this.stop();
                    reply.writeNoException();
                    return true;
                // This code is answered with the descriptor alone, without checking an interface
                // token.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not handled here go to Binder's own handling, which reports unknown
                    // codes as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class MessageServiceProxy implements com.lormedex.calridex.websocket.service.IMessageService {
            /**
             * Shared by all proxy instances, and consulted only when transact returns false.
             */
            public static com.lormedex.calridex.websocket.service.IMessageService sDefaultImpl;
            private IBinder mRemote;

            MessageServiceProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lormedex.calridex.websocket.service.IMessageService";
            }

            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    // Every proxy method follows this pattern. The interface token goes first so
                    // that the stub's enforceInterface check passes, flag 0 makes the call wait
                    // for the reply, and readException rethrows any exception the remote side
                    // wrote. If transact returns false and a default implementation exists, the
                    // call goes to it instead. The parcels are recycled in finally on both paths.
                    boolean _status = this.mRemote.transact(TRANSACTION_disconnect, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().disconnect();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    boolean _status = this.mRemote.transact(TRANSACTION_stop, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().stop();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setCalling(boolean calling) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    // Encoded as 1 or 0, and decoded by the stub as nonzero meaning true.
                    _data.writeInt(calling ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_setCalling, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().setCalling(calling);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The initial true is never returned as it stands: both paths overwrite it,
                    // either from the reply int or from the default implementation.
                    boolean _result = true;
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    boolean _status = this.mRemote.transact(TRANSACTION_isRunning, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = 0 != _reply.readInt();
                        return _result;
                    }

                    _result = IMessageService.MessageServiceStub.getDefaultImpl().isRunning();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void connect(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    _data.writeString(url);
                    boolean _status = this.mRemote.transact(TRANSACTION_connect, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().connect(url);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void registerCallback(com.lormedex.calridex.websocket.service.IMessageServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    // A null callback is written as a null binder, not skipped, so the stub still
                    // reads one binder slot.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().registerCallback(cb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void sendMessage(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(TRANSACTION_sendMessage, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().sendMessage(msg);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onDestroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    boolean _status = this.mRemote.transact(TRANSACTION_onDestroy, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().onDestroy();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void login(String ip, String port, String lsSessionId, String lsUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lormedex.calridex.websocket.service.IMessageService");
                    // The order ip, port, lsSessionId, lsUid must match the four readString calls
                    // in onTransact case 2.
                    _data.writeString(ip);
                    _data.writeString(port);
                    _data.writeString(lsSessionId);
                    _data.writeString(lsUid);
                    boolean _status = this.mRemote.transact(TRANSACTION_login, _data, _reply, 0);
                    if (_status || MessageServiceStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    MessageServiceStub.getDefaultImpl().login(ip, port, lsSessionId, lsUid);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implementation whose methods do nothing: isRunning reports false and asBinder returns null,
     * so it has no binder to hand to another process.
     */
    public static class DefaultMessageService implements com.lormedex.calridex.websocket.service.IMessageService {
        public IBinder asBinder() {
            return null;
        }

        public void sendMessage(String msg) throws RemoteException {
        }

        public void login(String ip, String port, String lsSessionId, String lsUid) throws RemoteException {
        }

        public void connect(String url) throws RemoteException {
        }

        public void disconnect() throws RemoteException {
        }

        public void registerCallback(com.lormedex.calridex.websocket.service.IMessageServiceCallback cb) throws RemoteException {
        }

        public void onDestroy() throws RemoteException {
        }

        public void setCalling(boolean calling) throws RemoteException {
        }

        public boolean isRunning() throws RemoteException {
            return false;
        }

        public void stop() throws RemoteException {
        }
    }
}
