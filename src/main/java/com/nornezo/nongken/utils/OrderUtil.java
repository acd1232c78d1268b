/*
 * Sends four signed JSON POST requests to the server (price check, subscription lookup, SMS code
 * order, product list) plus an unsigned region lookup, and reports each outcome through a per-call
 * listener interface. Each signed call base64-encodes Constants.phone as networkId, builds a
 * key=value string, hashes it with StringUtils.md5 and base64-encodes that hash string as sign,
 * then serializes a small request object with Gson into the body. Results arrive later in xUtils
 * RequestCallBack handlers, which read resultCode and resultMsg with org.json; only resultCode "0"
 * counts as success. State is shared through static fields of Constants: the stream counters, and
 * the parsed product, subscription and region data that later calls read.
 */
package com.nornezo.nongken.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornezo.nongken.bean.ProductInfo;
import com.nornezo.nongken.bean.SubInfo;
import com.nornezo.nongken.sys.Constants;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUtil {
	
	/**
	 * All endpoint URLs are fixed when the class is initialized, so the server URL returned by
	 * getServerUrl() at that moment is used for every later request; PhotoCheck instead builds its
	 * URL on each call.
	 */
	private static final String GetSubscriptionURL = com.nornezo.nongken.request.RequestAndParserXml.getServerUrl() + "/test/GetSubscription";
	private static final String OrderSmsCodeURL = com.nornezo.nongken.request.RequestAndParserXml.getServerUrl() + "/test/orderSmsCode";
	private static final String GetProductListURL = com.nornezo.nongken.request.RequestAndParserXml.getServerUrl() + "/test/getProductList";
	private static final String CheckPriceURL = com.nornezo.nongken.request.RequestAndParserXml.getServerUrl() + "/test/checkPrice";
	
	/**
	 * Read only inside the callback, so a null listener means results are dropped, and replacing
	 * it before a response arrives sends that response to the new listener.
	 */
	private OnCheckPriceResult onCheckPriceResult = null;
	public void setOnCheckPriceResult(OnCheckPriceResult listener) {
		onCheckPriceResult = listener;
	}

	/**
	 * Posts a signed price check. operationType is both signed and echoed back to the listener, so
	 * one listener can tell which operation a result belongs to.
	 */
	public void CheckPrice(final int operationType, 
			String productId,
			String productName,
			String sureCode,
			String waterNum,
			String folderCode,
			String folderName,
			String contentCode,
			String contentName,
			String subContentCode,
			String subContentName,
			String subItemCode,
			String subItemName,
			String extend) 
	{
		// The product list loaded by GetProductList must be present; when it is absent the
		// listener is told of a failure with a fixed message.
		if(Constants.productInfos == null || Constants.productInfos.size() == 0) {
			if(onCheckPriceResult != null) {
				onCheckPriceResult.onCheckPriceResult(false, "无法获取产品包信息", operationType);
			}
		}	
		
		// getSequenceNumber also advances Constants.SequenceNumber, so each call uses up one
		// counter value even if the request later fails.
		String sequenceNumber = getSequenceNumber();
		// NO_WRAP keeps the encoded phone number on one line, so no line break gets into the
		// signed string or the JSON; Constants.phone must be non-null.
		String networkId = android.util.Base64.encodeToString(Constants.phone.getBytes(), Base64.NO_WRAP);
		
		// beginTime is taken once and used both in the signed string and in the body, so both
		// carry the same value.
		String beginTime = getCurTime();
		// Signature source: all fields as key=value pairs in alphabetical key order
		StringBuffer bf = new StringBuffer();
	    bf.append("beginTime=" + beginTime + "&");
	    // TextUtils.isEmpty treats null and "" alike, so every optional field contributes at least
	    // "key=" and the set and order of keys in the signed text never changes; e.g. contentCode
	    // null with contentName "A" gives "contentCode=&contentName=A&".
	    if(TextUtils.isEmpty(contentCode)) {
	    	bf.append("contentCode=&");
	    } else {
	    	bf.append("contentCode=" + contentCode +  "&");
	    }
	    
	    if(TextUtils.isEmpty(contentName)) {
	    	bf.append("contentName=&");
	    } else {
	    	bf.append("contentName=" + contentName +  "&");
	    }
	    if(TextUtils.isEmpty(extend)) {
	    	bf.append("extend=&");
	    } else {
	    	bf.append("extend=" + extend +  "&");
	    }
	    if(TextUtils.isEmpty(folderCode)) {
	    	bf.append("folderCode=&");
	    } else {
	    	bf.append("folderCode=" + folderCode +   "&");
	    }
	    if(TextUtils.isEmpty(folderName)) {
	    	bf.append("folderName=&");
	    } else {
	    	bf.append("folderName=" + folderName +  "&");
	    }
	    
	    if(TextUtils.isEmpty(networkId)) {
	    	bf.append("networkId=&");
	    } else {
	    	bf.append("networkId=" + networkId +   "&");
	    }
	    
	    // operationType is an int and is always written, so it needs no empty check.
	    bf.append("operationType=" + operationType +   "&");
	    if(TextUtils.isEmpty(productId)) {
	    	bf.append("productId=&");
	    } else {
	    	bf.append("productId=" + productId +  "&");
	    }
	    if(TextUtils.isEmpty(productName)) {
	    	bf.append("productName=&");
	    } else {
	    	bf.append("productName=" + productName +   "&");
	    }
	    if(TextUtils.isEmpty(sequenceNumber)) {
	    	bf.append("sequenceNumber=&");
	    } else {
	    	bf.append("sequenceNumber=" + sequenceNumber +   "&");
	    }
	    // siteCode and siteName come from Constants, not from the caller.
	    if(TextUtils.isEmpty(Constants.SiteCode)) {
	    	bf.append("siteCode=&");
	    } else {
	    	bf.append("siteCode=" + Constants.SiteCode +   "&");
	    }
	    if(TextUtils.isEmpty(Constants.SiteName)) {
	    	bf.append("siteName=&");
	    } else {
	    	bf.append("siteName=" + Constants.SiteName +   "&");
	    }
	    if(TextUtils.isEmpty(subContentCode)) {
	    	bf.append("subContentCode=&");
	    } else {
	    	bf.append("subContentCode=" + subContentCode +  "&");
	    }
	    if(TextUtils.isEmpty(subContentName)) {
	    	bf.append("subContentName=&");
	    } else {
	    	bf.append("subContentName=" + subContentName +   "&");
	    }
	    if(TextUtils.isEmpty(subItemCode)) {
	    	bf.append("subItemCode=&");
	    } else {
	    	bf.append("subItemCode=" + subItemCode +  "&");
	    }
	    if(TextUtils.isEmpty(subItemName)) {
	    	bf.append("subItemName=&");
	    } else {
	    	bf.append("subItemName=" + subItemName +   "&");
	    }
	    
	    if(TextUtils.isEmpty(sureCode)) {
	    	bf.append("sureCode=&");
	    } else {
	    	bf.append("sureCode=" + sureCode +   "&");
	    }
	    
	    // waterNum is the last key alphabetically, so it is written without a trailing '&' and the
	    // signed text never ends in a separator.
	    if(TextUtils.isEmpty(waterNum)) {
	    	bf.append("waterNum=");
	    } else {
	    	bf.append("waterNum=" + waterNum);
	    }
	    // The sign is the string returned by StringUtils.md5, turned into bytes and base64-encoded
	    // again with NO_WRAP, so it encodes the hash text rather than raw digest bytes.
	    String sign_md5 = StringUtils.md5(bf.toString());
		String sign = android.util.Base64.encodeToString(sign_md5.getBytes(), Base64.NO_WRAP);
		
	    // Constructor parameters follow the same alphabetical order as the signed string, with
	    // sign last.
	    CheckPriceRequset checkPrice = new CheckPriceRequset(beginTime, contentCode, contentName, extend, folderCode, folderName, networkId, 
	    		operationType, productId, productName, sequenceNumber, Constants.SiteCode, Constants.SiteName, subContentCode, subContentName, 
	    		subItemCode, subItemName, sureCode, waterNum, sign);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// The charset named in the header matches the UTF-8 encoding given to StringEntity below.
		requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
		StringEntity entity = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(checkPrice);
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		requestParams.setBodyEntity(entity);
		// send returns at once; the outcome is delivered later to exactly one of the two callback
		// methods.
		httpUtils.send(HttpRequest.HttpMethod.POST, CheckPriceURL, requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// An absent or empty body is reported as a failure with an empty message,
						// the same as a network error.
						if(responseInfo == null || responseInfo.result == null || TextUtils.isEmpty(responseInfo.result.toString())) {
							if(onCheckPriceResult != null) {
								onCheckPriceResult.onCheckPriceResult(false, "", operationType);
							}
							return;
						}
						
						try {
							JSONObject resultObj = new JSONObject(responseInfo.result.toString());
							// getString throws JSONException when resultCode is missing, which
							// takes the failure branch below; resultMsg is read and passed on only
							// when the code is "0".
							String resultCode = resultObj.getString("resultCode");
							if("0".equals(resultCode)) {
								String resultMsg = resultObj.getString("resultMsg");
								if(onCheckPriceResult != null) {
									onCheckPriceResult.onCheckPriceResult(true, resultMsg, operationType);
								}
							} else {
								if(onCheckPriceResult != null) {
									onCheckPriceResult.onCheckPriceResult(false, "", operationType);
								}
							}
						} catch (JSONException e) {
								if(onCheckPriceResult != null) {
								onCheckPriceResult.onCheckPriceResult(false, "", operationType);
							}
							e.printStackTrace();
						}									
					}
					@Override
					public void onFailure(HttpException e, String s) {
						if(onCheckPriceResult != null) {
							onCheckPriceResult.onCheckPriceResult(false, "", operationType);
						}
					}
				});
	}
	
	private OnGetSubscriptionResult onGetSubscriptionResult = null;
	public void setOnGetSubscriptionResult(OnGetSubscriptionResult listener) {
		onGetSubscriptionResult = listener;
	}
	/**
	 * Requests the user's current subscriptions and on success replaces Constants.subInfos with
	 * the parsed list.
	 */
	public void GetSubscription() {
		if(Constants.productInfos == null || Constants.productInfos.size() == 0) {
			if(onGetSubscriptionResult != null) {
				onGetSubscriptionResult.onGetSubscriptionResult(false, "无法获取产品包信息", "", null);
			}
		}		
		// The counter wraps: once above 1000000 it restarts, so values run from 1 to 1000001; e.g.
		// at 1000001 the next call resets it to 0 and increments to 1.
		if(Constants.StreamingNo > 1000000) {
			Constants.StreamingNo = 0;
		}
		Constants.StreamingNo++;
		
		String streamingNo = String.valueOf(Constants.StreamingNo);
		String networkId = android.util.Base64.encodeToString(Constants.phone.getBytes(), Base64.NO_WRAP);
		// province is always sent as "0" and is part of the signature.
		String province = "0";
		
		// Keys networkId, province and streamingNo are signed in alphabetical order, matching the
		// fields of GetSubscriptionRequset.
		StringBuffer bf = new StringBuffer();
	    bf.append("networkId=" + networkId + "&");
	    bf.append("province=" + province + "&");
	    bf.append("streamingNo=" + streamingNo);
	    String sign_md5 = StringUtils.md5(bf.toString());
		String sign = android.util.Base64.encodeToString(sign_md5.getBytes(), Base64.NO_WRAP);
		
	    GetSubscriptionRequset getSubscription = new GetSubscriptionRequset(networkId, province, streamingNo, sign);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
		StringEntity entity = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(getSubscription);
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		requestParams.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, GetSubscriptionURL, requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						if(responseInfo == null || responseInfo.result == null || TextUtils.isEmpty(responseInfo.result.toString())) {
							if(onGetSubscriptionResult != null) {
								onGetSubscriptionResult.onGetSubscriptionResult(false, "", "", null);
							}
							return;
						}
						
						try {
							JSONObject resultObj = new JSONObject(responseInfo.result.toString());
							String resultCode = resultObj.getString("resultCode");
							// resultMsg is read before resultCode is tested, so a reply without
							// resultMsg goes to the JSONException branch even when resultCode is
							// nonzero.
							String resultMsg = resultObj.getString("resultMsg");
							if("0".equals(resultCode)) {
								String subInfos = resultObj.getString("subInfo");
								try {	
									// TypeToken captures the generic ArrayList<SubInfo> type,
									// which Gson needs to build SubInfo elements rather than
									// generic maps.
									Type type = new TypeToken<ArrayList<SubInfo>>() {}.getType();
									// Constants.subInfos is overwritten before the emptiness
									// check, so an empty reply also replaces the previously stored
									// subscriptions.
									Constants.subInfos = new Gson().fromJson(subInfos, type);
									if(Constants.subInfos == null || Constants.subInfos.size() == 0) {
										if(onGetSubscriptionResult != null) {
											onGetSubscriptionResult.onGetSubscriptionResult(false, resultMsg, "", null);
										}
										return;
									}
									if(onGetSubscriptionResult != null) {
										onGetSubscriptionResult.onGetSubscriptionResult(true, resultMsg, Constants.streamingNo, Constants.subInfos);
									}
								} catch(Exception e) {
									if(onGetSubscriptionResult != null) {
										onGetSubscriptionResult.onGetSubscriptionResult(false, resultMsg, "", null);
									}
								}
							} else {
								if(onGetSubscriptionResult != null) {
									onGetSubscriptionResult.onGetSubscriptionResult(false, resultMsg, "", null);
								}
							}
						} catch (JSONException e) {
								if(onGetSubscriptionResult != null) {
								onGetSubscriptionResult.onGetSubscriptionResult(false, "", "", null);
							}
							e.printStackTrace();
						}									
					}
					@Override
					public void onFailure(HttpException e, String s) {
						if(onGetSubscriptionResult != null) {
							onGetSubscriptionResult.onGetSubscriptionResult(false, "", "", null);
						}
					}
				});
	}
	
	private OnOrderSmsCodeResult onOrderSmsCodeResult = null;
	public void setOnOrderSmsCodeResult(OnOrderSmsCodeResult listener) {
		onOrderSmsCodeResult = listener;
	}
	/**
	 * Asks the server for an SMS code for productId; on success the listener receives the waterNum
	 * field of the reply.
	 */
	public void OrderSmsCode(String productId) {
		if(Constants.productInfos == null || Constants.productInfos.size() == 0) {
			if(onOrderSmsCodeResult != null) {
				onOrderSmsCodeResult.onOrderSmsCodeResult(false, "无法获取产品包信息", "");
			}
		}		
		// Uses its own counter, Constants.OrderSmsCode, with the same wrap rule as
		// GetSubscription, so the stream numbers of the two calls advance independently.
		if(Constants.OrderSmsCode > 1000000) {
			Constants.OrderSmsCode = 0;
		}
		Constants.OrderSmsCode++;
		
		String streamingNo = String.valueOf(Constants.OrderSmsCode);
		String networkId = android.util.Base64.encodeToString(Constants.phone.getBytes(), Base64.NO_WRAP);
		String province = "0";
		
		StringBuffer bf = new StringBuffer();
	    bf.append("networkId=" + networkId + "&");
	    // productId sits between networkId and province to keep alphabetical key order; string
	    // concatenation writes a null productId as the text "null".
	    bf.append("productId=" + productId + "&");
	    bf.append("province=" + province + "&");
	    bf.append("streamingNo=" + streamingNo);
	    String sign_md5 = StringUtils.md5(bf.toString());
		String sign = android.util.Base64.encodeToString(sign_md5.getBytes(), Base64.NO_WRAP);
		
	    OrderSmsCodeRequset orderSmsCode = new OrderSmsCodeRequset(networkId, province, productId, streamingNo, sign);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
		StringEntity entity = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(orderSmsCode);
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		requestParams.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, OrderSmsCodeURL, requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						if(responseInfo == null || responseInfo.result == null || TextUtils.isEmpty(responseInfo.result.toString())) {
							if(onOrderSmsCodeResult != null) {
								onOrderSmsCodeResult.onOrderSmsCodeResult(false, "", "");
							}
							return;
						}
						
						try {
							JSONObject resultObj = new JSONObject(responseInfo.result.toString());
							String resultCode = resultObj.getString("resultCode");
							String resultMsg = resultObj.getString("resultMsg");
							// All three keys must be present even when resultCode is nonzero; a
							// missing waterNum sends the reply to the JSONException branch. On a
							// nonzero code the server's message is not passed on.
							String waterNum = resultObj.getString("waterNum");
							if("0".equals(resultCode)) {
								if(onOrderSmsCodeResult != null) {
									onOrderSmsCodeResult.onOrderSmsCodeResult(true, resultMsg, waterNum);
								}
							} else {
								if(onOrderSmsCodeResult != null) {
									onOrderSmsCodeResult.onOrderSmsCodeResult(false, "", "");
								}
							}
						} catch (JSONException e) {
								if(onOrderSmsCodeResult != null) {
								onOrderSmsCodeResult.onOrderSmsCodeResult(false, "", "");
							}
							e.printStackTrace();
						}									
					}
					@Override
					public void onFailure(HttpException e, String s) {
						if(onOrderSmsCodeResult != null) {
							onOrderSmsCodeResult.onOrderSmsCodeResult(false, "", "");
						}
					}
				});
	}
	
	private OnGetProductListResult onGetProductListResult = null;
	public void setOnGetProductListResult(OnGetProductListResult listener) {
		onGetProductListResult = listener;
	}
	/**
	 * Loads the product list into Constants.productInfos, which the other signed calls check
	 * before sending; this method does not make that check itself.
	 */
	public void GetProductList() {
	
		// A third independent counter with the same wrap rule.
		if(Constants.GetProductNo > 1000000) {
			Constants.GetProductNo = 0;
		}
		Constants.GetProductNo++;
		
		String streamingNo = String.valueOf(Constants.GetProductNo);
		String networkId = android.util.Base64.encodeToString(Constants.phone.getBytes(), Base64.NO_WRAP);
		String province = "0";
		
		StringBuffer bf = new StringBuffer();
	    bf.append("networkId=" + networkId + "&");
	    bf.append("province=" + province + "&");
	    bf.append("streamingNo=" + streamingNo);
	    String sign_md5 = StringUtils.md5(bf.toString());
		String sign = android.util.Base64.encodeToString(sign_md5.getBytes(), Base64.NO_WRAP);
		
	    // The product list request has exactly the same fields as the subscription request, so
	    // GetSubscriptionRequset is reused for its body.
	    GetSubscriptionRequset getSubscription = new GetSubscriptionRequset(networkId, province, streamingNo, sign);
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
		StringEntity entity = null;
		try {
			Gson gson = new Gson();
			String json = gson.toJson(getSubscription);
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		requestParams.setBodyEntity(entity);
		httpUtils.send(HttpRequest.HttpMethod.POST, GetProductListURL, requestParams,
				new RequestCallBack<Object>() {
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						if(responseInfo == null || responseInfo.result == null || TextUtils.isEmpty(responseInfo.result.toString())) {
							if(onGetProductListResult != null) {
								onGetProductListResult.onGetProductListResult(false, "", null);
							}
							return;
						}
						
						try {
							JSONObject resultObj = new JSONObject(responseInfo.result.toString());
							String resultCode = resultObj.getString("resultCode");
							String resultMsg = resultObj.getString("resultMsg");
							if("0".equals(resultCode)) {
								String productInfos = resultObj.getString("productInfo");
								try {										
									Type type = new TypeToken<ArrayList<ProductInfo>>() {}.getType();
									// The parsed list replaces any earlier one, and the same
									// instance is passed to the listener.
									Constants.productInfos = new Gson().fromJson(productInfos, type);
									if(onGetProductListResult != null) {
										onGetProductListResult.onGetProductListResult(true, resultMsg, Constants.productInfos);
									}
								} catch(Exception e) {
								}
							} else {
								if(onGetProductListResult != null) {
									onGetProductListResult.onGetProductListResult(false, resultMsg, null);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}									
					}
					@Override
					public void onFailure(HttpException e, String s) {
						if(onGetProductListResult != null) {
							onGetProductListResult.onGetProductListResult(false, "", null);
						}
					}
				});
	}
	
	private OnPhotoCheckResult onPhotoCheckResult = null;
	public void setOnPhotoCheckResult(OnPhotoCheckResult listener) {
		onPhotoCheckResult = listener;
	}
    /**
     * Looks up the region for Constants.phone and stores it in Constants.Province; the listener
     * learns only success or failure, and every failure path sets Province to "" so an earlier
     * region does not remain.
     */
    public void PhotoCheck(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Content-Type", "application/json");
        StringEntity entity = null;
        try {
            // The body is written by hand as JSON-like text with unquoted keys mob and action, and
            // the phone number is inserted as is, not base64-encoded as in the signed calls.
            String what = "{mob:\"" + Constants.phone + "\",action:\"findRegionName" + "\"}";
            entity = new StringEntity(what);
            requestParams.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This endpoint takes no sign and no stream number.
        httpUtils.send(HttpRequest.HttpMethod.POST,com.nornezo.nongken.request.RequestAndParserXml.getServerUrl() + "/wsvas/orderProductHn", requestParams,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        JSONObject object;
                        try {
                            object = new JSONObject(result);
                            String region = object.getString("data");
                            String code = object.getString("code");
                            // Success needs code "0" and a data value; only then is Province
                            // replaced with the returned region.
                            if (code!=null && code.equals("0")){
                                if (region!=null){
                                    Constants.Province = region;
                                    if(onPhotoCheckResult != null) {
                                        onPhotoCheckResult.onGetProductListResult(true);
                                    }
                                }else {
                                    Constants.Province = "";
                                	if(onPhotoCheckResult != null) {
                                        onPhotoCheckResult.onGetProductListResult(false);
                                    }
                                }
                            }else {
                            	Constants.Province = "";
                                if(onPhotoCheckResult != null) {
                                    onPhotoCheckResult.onGetProductListResult(false);
                                }

                            }
                        } catch (JSONException e) {
                        	Constants.Province = "";
                            if(onPhotoCheckResult != null) {
                                onPhotoCheckResult.onGetProductListResult(false);
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    	Constants.Province = "";
                        if(onPhotoCheckResult != null) {
                            onPhotoCheckResult.onGetProductListResult(false);
                        }
                    }
                });
    }
	
	/**
	 * Gson writes each public field under its own name, so these field names are the JSON keys the
	 * server receives and renaming one changes the request. The "" defaults remain only when the
	 * no-argument constructor is used.
	 */
	class GetSubscriptionRequset {
		public String networkId = "";
		public String province  = "";
		public String streamingNo = "";
		public String sign = "";
		public GetSubscriptionRequset() {
			
		}
		public GetSubscriptionRequset(
				String networkId,
				String province,
				String streamingNo,
				String sign) {
			
			this.networkId = networkId;
			this.province = province;
			this.streamingNo = streamingNo;
			this.sign = sign;
		}
	}
	
	/**
	 * Field names mirror the keys of the signed string in CheckPrice, in the same alphabetical
	 * order, plus sign.
	 */
	class CheckPriceRequset {
		public String beginTime = "";
		public String contentCode = "";
		public String contentName = "";
		public String extend = "";
		public String folderCode = "";
		public String folderName = "";
		public String networkId = "";
		public int operationType = 0;
		public String productId = "";
		public String productName = "";
		public String sequenceNumber = "";
		public String siteCode = "";
		public String siteName = "";
		public String subContentCode = "";
		public String subContentName = "";
		public String subItemCode = "";
		public String subItemName = "";
		public String sureCode = "";
		public String waterNum = "";
		public String sign = "";
		
		public CheckPriceRequset() {
			
		}
		
		public CheckPriceRequset(
				String beginTime,
				String contentCode,
				String contentName,
				String extend,
				String folderCode,
				String folderName,
				String networkId,
				int operationType,
				String productId,
				String productName,
				String sequenceNumber,
				String siteCode,
				String siteName,
				String subContentCode,
				String subContentName,
				String subItemCode,
				String subItemName,
				String sureCode,
				String waterNum,
				
				String sign)
		{
			this.beginTime = beginTime;
			this.contentCode = contentCode;
			this.contentName = contentName;
			this.extend = extend;
			this.folderCode = folderCode;
			this.folderName = folderName;
			this.networkId = networkId;
			this.operationType = operationType;
			this.productId = productId;
			this.productName = productName;
			this.sequenceNumber = sequenceNumber;
			this.siteCode = siteCode;
			this.siteName = siteName;
			this.subContentCode = subContentCode;
			this.subContentName = subContentName;
			this.subItemCode = subItemCode;
			this.subItemName =subItemName;
			this.sureCode = sureCode;
			this.waterNum = waterNum;
			this.sign = sign;
		}
	}
	
	/**
	 * Body for OrderSmsCode; the same field-name rule as GetSubscriptionRequset applies, with
	 * productId added.
	 */
	class OrderSmsCodeRequset {
		public String networkId = "";
		public String province  = "";
		public String productId  = "";
		public String streamingNo = "";
		public String sign = "";
		public OrderSmsCodeRequset() {
			
		}
		public OrderSmsCodeRequset(
				String networkId,
				String province,
				String productId,
				String streamingNo,
				String sign) {
			
			this.networkId = networkId;
			this.province = province;
			this.productId = productId;
			this.streamingNo = streamingNo;
			this.sign = sign;
		}
	}
	
	/**
	 * success is true only when resultCode was "0" and the parsed list is non-empty; every
	 * reported failure passes subInfos as null.
	 */
	public interface OnGetSubscriptionResult {
		public void onGetSubscriptionResult(boolean success, String resultMsg, String streamingNo, List<SubInfo> subInfos);
	}
	
	/**
	 * Every reported failure passes waterNum as "".
	 */
	public interface OnOrderSmsCodeResult {
		public void onOrderSmsCodeResult(boolean success, String  resultMsg, String waterNum);
	}
	
	/**
	 * Every reported failure passes productInfos as null.
	 */
	public interface OnGetProductListResult {
		public void onGetProductListResult(boolean success, String resultMsg, List<ProductInfo> productInfos);
	}
	/**
	 * operationType is the value given to CheckPrice, returned unchanged.
	 */
	public interface OnCheckPriceResult { 
		public void onCheckPriceResult(boolean success, String resultMsg, int operationType);
	}
	
	/**
	 * The method name is the same as in OnGetProductListResult, but this is a separate type used
	 * only by PhotoCheck.
	 */
	public interface OnPhotoCheckResult {
		public void onGetProductListResult(boolean success);
	}
	
	
	
	/**
	 * Builds a 10-character time stamp, then 5 characters of the incremented
	 * Constants.SequenceNumber, then Constants.imei. SequenceNumber must parse as an int and still
	 * have at least 6 characters after incrementing, else Integer.valueOf or substring throws;
	 * e.g. "123456" becomes "123457" and contributes "23457".
	 */
	private String getSequenceNumber() {		
		long time = System.currentTimeMillis();		
		// hh is the hour on a 12-hour clock, 01 to 12.
		SimpleDateFormat format = new SimpleDateFormat("MMddhhmmss");		
		Date d1 = new Date(time); 		
		StringBuffer OrderNo = new StringBuffer();		
		OrderNo.append(format.format(d1));		
		// The incremented value is stored back in Constants as a string, so the next call
		// continues from it.
		Constants.SequenceNumber = String.valueOf((Integer.valueOf(Constants.SequenceNumber)) + 1);		
		OrderNo.append(Constants.SequenceNumber.substring(1, 6));		
		OrderNo.append(Constants.imei);		
		return OrderNo.toString();
		
	}
	/**
	 * Returns a 14-character local time stamp; because of hh, hour 14 prints as "02".
	 */
	private String getCurTime(){
		long time = System.currentTimeMillis();		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		Date d1 = new Date(time);
		return format.format(d1);
		
	}
	
}
