package com.a.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the billing service that the store binds, under the names the store calls. It
 * answers the price query from a price list that whoever creates it gives it. Nothing serves it on
 * a device without the real billing service; under Robolectric a test registers a_3 for the
 * billing intent.
 */
public interface a_2 extends IInterface {
	String DESCRIPTOR = "com.a.a.a.a_2";

	/**
	 * The price query: RESPONSE_CODE 0 and, in DETAILS_LIST, a JSON entry with productId and
	 * price for each product of ITEM_ID_LIST that the price list holds.
	 */
	Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/**
	 * The service's binder, serving its price list.
	 */
	class a_3 extends Binder implements a_2 {
		private final Map<String, String> prices;

		public a_3(Map<String, String> prices) {
			this.prices = new HashMap<String, String>(prices);
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind a bound binder; null for null.
		 */
		public static a_2 a(IBinder binder) {
			if (binder == null)
				return null;
			IInterface service = binder.queryLocalInterface(DESCRIPTOR);
			return service instanceof a_2 ? (a_2) service : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public Bundle a(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				String price = prices.get(productId);
				if (price != null) {
					Map<String, String> detail = new HashMap<String, String>();
					detail.put("productId", productId);
					detail.put("price", price);
					details.add(new JSONObject(detail).toString());
				}
			}
			Bundle response = new Bundle();
			response.putInt("RESPONSE_CODE", 0);
			response.putStringArrayList("DETAILS_LIST", details);
			return response;
		}
	}
}
