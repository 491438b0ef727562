package android.support.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.browser.customtabs.CustomTabsService$a;
import androidx.browser.customtabs.CustomTabsSessionToken;

/**
 * Binder interface of the custom tabs service
 */

public interface ICustomTabsService extends IInterface {
    /**
     * Every handled code casts this to CustomTabsService$a, so a Stub of any other type fails with
     * ClassCastException.
     */
    abstract class Stub extends Binder implements ICustomTabsService {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies with the descriptor string and skips enforceInterface.
                case 1598968902:
                    reply.writeString("android.support.customtabs.ICustomTabsService");
                    return true;
                case 2:
                    int result;
                    // Each case checks the descriptor first, then reads arguments in the exact
                    // order the caller wrote them; reordering the reads shifts every later value.
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    // Booleans travel as int 1 or 0.
                    result = ((CustomTabsService$a) this).this$0.warmup(data.readLong()) ? 1 : 0;
                    // writeNoException must come before the result, so the caller's exception
                    // check reads the header first.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    result = ((CustomTabsService$a) this).newSession(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    CustomTabsSessionToken token = new CustomTabsSessionToken(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    // A nullable parcelable is preceded by an int flag; 0 means null and no object
                    // bytes follow.
                    Uri uri = data.readInt() != 0 ? (Uri) Uri.CREATOR.createFromParcel(data) : null;
                    Bundle extras = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    // The trailing list is read last and may come back null.
                    result = ((CustomTabsService$a) this).this$0.mayLaunchUrl(token, uri, extras, data.createTypedArrayList(Bundle.CREATOR)) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 5:
                    Bundle commandResult;
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    String commandName = data.readString();
                    Bundle args = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    commandResult = ((CustomTabsService$a) this).this$0.extraCommand(commandName, args);
                    reply.writeNoException();
                    // A presence flag followed by the bundle, or a lone 0, mirrors how the
                    // arguments are read.
                    if (commandResult != null) {
                        reply.writeInt(1);
                        // Flag 1 marks the bundle as a return value.
                        commandResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    token = new CustomTabsSessionToken(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    extras = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    result = ((CustomTabsService$a) this).this$0.updateVisuals(token, extras) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 7:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    token = new CustomTabsSessionToken(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    uri = data.readInt() != 0 ? (Uri) Uri.CREATOR.createFromParcel(data) : null;
                    result = ((CustomTabsService$a) this).this$0.requestPostMessageChannel(token, uri) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 8:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    token = new CustomTabsSessionToken(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    String message = data.readString();
                    Bundle messageExtras = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    // postMessage already yields an int result code, so no boolean mapping is
                    // needed.
                    result = ((CustomTabsService$a) this).this$0.postMessage(token, message, messageExtras);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case 9:
                    data.enforceInterface("android.support.customtabs.ICustomTabsService");
                    CustomTabsSessionToken relationToken = new CustomTabsSessionToken(ICustomTabsCallback.Stub.asInterface(data.readStrongBinder()));
                    int relation = data.readInt();
                    Uri origin = data.readInt() != 0 ? (Uri) Uri.CREATOR.createFromParcel(data) : null;
                    Bundle relationExtras = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    result = ((CustomTabsService$a) this).this$0.validateRelationship(relationToken, relation, origin, relationExtras) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public Stub() {
            // Registers this as the local interface, so same-process callers get the object
            // directly instead of a proxy.
            this.attachInterface(this, "android.support.customtabs.ICustomTabsService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
