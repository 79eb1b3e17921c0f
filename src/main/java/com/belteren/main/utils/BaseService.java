/*
 * Runs one API call and turns every outcome into a handleResponse or handleError call. request()
 * first asks getFromDBorCache for a stored reply; if one is returned, it is wrapped as a
 * successful Retrofit response and handed to handleResponse on the main thread. Otherwise the
 * subclass's execute starts the network call with the shared callback. That callback sends status
 * 200 to handleResponse, 400 to handleError with a BaseError parsed from the error body, other
 * statuses to the private response-based handleError, and transport failures to handleError with a
 * network-failure error.
 */
package com.belteren.main.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RESPONSE must extend BaseError, so a decoded body also carries the message, exists, error and
 * success fields that the non-200 path copies.
 */
public abstract class BaseService<RESPONSE extends BaseError> {
	
	private static final String TAG = "BaseService";
	private static final String CONVERSATION_ID = "ConversationId";
	
	/**
	 * One callback instance is shared by every call passed to execute, so all calls from this
	 * service go through the same routing.
	 */
	private final Callback<RESPONSE> callback = new Callback<RESPONSE>() {

		@Override
		public void onResponse(Call<RESPONSE> call, Response<RESPONSE> response) {
			// Only exactly 200 counts as success; a 201 or 204, for example, goes to the private
			// handleError(Response) instead.
			if (response.code() == APIConstants.NETWORK_SUCCESS) {
				handleResponse(response.body(), response);
			} else if (response.code() == APIConstants.BAD_REQUEST) {
				Gson gson = new GsonBuilder().create();
				BaseError baseError = new BaseError();
				try {
					// If the error body cannot be read or is not JSON, handleError gets an empty error.
					baseError = gson.fromJson(response.errorBody().string(),BaseError.class);
					handleError(baseError);
				} catch (IOException | JsonParseException e) {
					handleError(baseError);
				}
			} else {
				handleError(response);
			}
		}

		@Override
		public void onFailure(Call<RESPONSE> call, Throwable t) {
			// The error ends with code CODE_FAILURE, success false, and both message and error set
			// to NETWORK_ERROR_MESSAGE; the Throwable is kept so handlers can inspect the real
			// cause.
			BaseError baseError = new BaseError();
			baseError.setCode(APIConstants.CODE_FAILURE);
			baseError.setSuccess(false);
			baseError.setMessage(t.getMessage());
			baseError.setMessage(APIConstants.NETWORK_ERROR_MESSAGE);
			baseError.setError(APIConstants.NETWORK_ERROR_MESSAGE);
			baseError.setThrowable(t);
			handleError(baseError);
		}
	};

	/**
	 * Handles the Error occurred.
	 */
	protected abstract void handleError(final BaseError error);

	/**
	 * Handles the Successful Response.
	 */
	protected abstract void handleResponse(RESPONSE reply, Response<RESPONSE> response);

	/**
	 * Subclasses start their Retrofit call here and must hand it the given callback, for example
	 * call.enqueue(callback), or no result ever reaches handleResponse or handleError.
	 */
	protected abstract void execute(final Callback<RESPONSE> callback);
	
	/**
	 * Builds a BaseError from a non-200 response. With a body, the status decides which fields are
	 * copied. Without one, the error body's "message" JSON field is used; a body that is not JSON
	 * or has no message gives the status text instead.
	 */
	private void handleError(Response<RESPONSE> response) {
		if(response.body() != null) {
			final BaseError error = new BaseError();
			if(response == null) {
				error.setCode(APIConstants.CODE_FAILURE);
				error.setSuccess(false);
				error.setMessage(APIConstants.RESPONSE_NULL_ERROR);
				error.setError(APIConstants.RESPONSE_NULL_ERROR);
			}
			// A 404 or 400 with a body puts the status text in code and errorBody().toString() in
			// message, while a 500 sets only the code.
			if(response.code() == APIConstants.URL_NOT_FOUND) {
				
				error.setCode(response.message());
				error.setMessage(response.errorBody().toString());
				handleError(error);
			} else if(response.code() == APIConstants.BAD_REQUEST) {
				error.setCode(response.message());
				error.setMessage(response.errorBody().toString());
				handleError(error);
			} else if(response.code() == APIConstants.SERVER_NOT_RESPONDING) {
				error.setCode(response.message());
				handleError(error);
			} else {
				// For any other status, such as 302, the decoded body's own message, exists, error
				// and success are copied, with a missing message stored as an empty string.
				if(response.body().getMessage() != null) {
					error.setMessage(response.body().getMessage());
				} else {
					error.setMessage("");
				}
				error.setExists(response.body().getExists());
				error.setError(response.body().getError());
				error.setSuccess(response.body().isSuccess());
				handleError(error);
			}
		} else {
			// When both the body and the error body are null, no handler is called at all.
			if(response.errorBody() != null) {
				try {
				// For example, an error body of {"message":"Invalid"} gives message "Invalid" with
				// an empty code; a body without "message" throws JSONException and falls back to
				// the status text.
				JSONObject json = new JSONObject(response.errorBody().string());
				String message = json.getString("message");
				Log.d(TAG, message);
				BaseError error = new BaseError();
				error.setSuccess(false);
				error.setCode("");
				error.setMessage(message);
				handleError(error);
				}catch(IOException | JSONException ex) {
					Log.e("",ex.getMessage());
					BaseError error = new BaseError();
					error.setSuccess(false);
					error.setCode("");
					error.setMessage(response.message());
					handleError(error);
				}
			}
		}
	}

	/**
	 * Returns the Response from Cache or DB if one is available, else null.
	 * 
	 * @return
	 */
	protected RESPONSE getFromDBorCache() {
		// Returning null means request() calls execute every time unless a subclass overrides
		// this.
		return null;
	}

	/**
	 * Store the Response Into Cache or DB.
	 * 
	 * @param reply
	 */
	protected void storeInDBorCache(RESPONSE reply, final Response<RESPONSE> response) {
	}
	
	protected void handleResponse(Map<String,Object> map, final okhttp3.Response response) {
		
	}
	
	protected void handleJsonSyntaxError(String api) {
		
	}

	/**
	 * Final, so subclasses cannot change the cache-then-network order; a cached reply is posted to
	 * the main looper, so handleResponse runs on the UI thread even when request() is called from
	 * another thread.
	 */
	final public void request() {

		final RESPONSE reply = getFromDBorCache();
		if (reply != null) {

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Response<RESPONSE> response = Response.success(reply);
					handleResponse(reply, response);
				}
			});
		} else {
			execute(callback);
		}
	}
}
