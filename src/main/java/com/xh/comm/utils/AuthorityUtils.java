/*
 * Builds and checks an MD5 signature over the JSON of an AuthorityDTO's authorities, its timestamp
 * and a caller-supplied number. generateSign stamps the current time and stores the lowercase
 * digest, and verifySign recomputes the digest from the stored timestamp.
 */
package com.xh.comm.utils;

import com.google.gson.Gson;
import com.xh.authority.AuthorityPermissionTask.AuthorityDTO;
import com.xh.xhcore.common.http.archi.MD5Util;

public class AuthorityUtils {

    public static boolean verifySign(AuthorityDTO authorityDTO, Long sign) throws IllegalAccessException {
        String sign2 = new Gson().toJson(authorityDTO.getAuthorities()) + authorityDTO.getT() + sign;
        String encode2 = MD5Util.encode(sign2);

        // A mismatch throws rather than returning false, so true is the only return value.
        if (!encode2.equals(authorityDTO.getSign())) {
            throw new IllegalAccessException("权限模块签名校验不通过");
        }
        return true;
    }

    public static AuthorityDTO generateSign(AuthorityDTO authorityDTO, Long sign1) {
        Long t = System.currentTimeMillis();
        String sign2 = new Gson().toJson(authorityDTO.getAuthorities()) + t + sign1;
        String encode2 = MD5Util.encode(sign2).toLowerCase();
        authorityDTO.setSign(encode2).setT(t);
        return authorityDTO;
    }


}
