/*
 * Signs text and checks signatures with RSA keys given as strings that StringCodec decodes, using
 * MD5WithRSA over the UTF-8 bytes of the text. Both methods catch every exception, print it and
 * fall back to a default, so callers get null from sign or false from verify instead of an
 * exception.
 */
package com.welnevik.finance.recharge.payutil;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {
	
	/** 签名算法 */
	public static final String SIGN_ALGORITHM = "MD5WithRSA";
	
	/**
	 * 
	 * @param text 签名字符串
	 * @param privateKey 私钥字符串
	 * @return 签名后的字符串
	 */
	public static String sign(String text, String privateKey){
		String result = null;
        try
        {
        	// 解密私钥
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(StringCodec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            // 签名
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(priKey);
            signature.update(text.getBytes("utf-8"));
            result = StringCodec.encode(signature.sign());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
	}
	 
	/**
	 * 
	 * @param text 响应字符串(xml)
	 * @param sign 签名字段
	 * @param publicKey 公钥字符串
	 * @return 验证结果
	 */
	public static boolean verify(String text, String sign, String publicKey){
		boolean result = false;
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = StringCodec.decode(publicKey);
            // The public key string must decode to X.509 SubjectPublicKeyInfo bytes.
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(pubKey);
            signature.update(text.getBytes("utf-8"));
            // A sign value that fails to decode or does not match leaves the result false.
            result = signature.verify(StringCodec.decode(sign));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
	}

	
}
