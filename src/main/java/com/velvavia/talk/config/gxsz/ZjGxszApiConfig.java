/*
 * Pushes talk records to a remote HTTP service and reads pages of them back. doPost wraps every
 * call. It gets a bearer token through getToken, which posts the client credentials to an OAuth2
 * endpoint and keeps the result in the shared timed cache. It then SM4-encrypts the JSON body with
 * the Base64-decoded client secret and sends it in an envelope with a request id and the app id.
 * push and recordList only build the plain JSON and read the reply.
 */
package com.velvavia.talk.config.gxsz;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;
import cn.hutool.http.ContentType;
import cn.hutool.http.Header;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.talk.pojos.dao.TxthRecord;
import com.velvavia.talk.pojos.dao.TxthRecordStudent;
import com.velvavia.util.TimedCacheHelper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Spring creates this bean only when velvavia.gxsx.client-id is set to a value other than "false",
 * and binds the properties under velvavia.gxsx through the setters below.
 */
@Configuration
@ConfigurationProperties(prefix = "velvavia.gxsx")
@ConditionalOnProperty("velvavia.gxsx.client-id")
public class ZjGxszApiConfig {
    private String clientId = "";
    private String clientSecret = "";

    private static String ZJ_GXSX_TOKEN = "ZJ_GXSX_TOKEN";

    /**
     * Returns the cached token, or fetches one with a client_credentials form POST. Reading with
     * false leaves the entry's access time alone, so the token expires one hour (3,600,000 ms)
     * after it was stored, however often it is used.
     */
    private String getToken() {
        String token = (String) TimedCacheHelper.getTimedCache().get(ZJ_GXSX_TOKEN, false);
        if (StrUtil.isEmpty(token)) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("grant_type", "client_credentials");
            paramMap.put("client_id", getClientId());
            paramMap.put("client_secret", getClientSecret());

            HttpResponse response = HttpUtil.createPost("https://api.zj-gxsz.cn/api/oauth2/token")
                    .form(paramMap)
                    .execute();
            token = JSONUtil.parseObj(response.body()).getStr("access_token", "");
            TimedCacheHelper.getTimedCache().put(ZJ_GXSX_TOKEN, token, DateUnit.HOUR.getMillis());
        }
        return token;
    }

    /**
     * Maps a place label to the service's numeric code: four known labels give 1, 2, 3 and 5. Any
     * other value gives 4, including null, which is first turned into "".
     */
    private Integer placeType(String placeType) {
        placeType = StrUtil.emptyToDefault(placeType, "");
        if (placeType.equals("寝室")) {
            return 1;
        } else if (placeType.equals("教室")) {
            return 2;
        } else if (placeType.equals("办公室")) {
            return 3;
        } else if (placeType.equals("线上")) {
            return 5;
        }
        return 4;
    }

    /**
     * Same scheme for the talk theme: six known labels give 1 to 6, and anything else, null
     * included, gives 7.
     */
    private Integer theme(String theme) {
        theme = StrUtil.emptyToDefault(theme, "");
        if (theme.equals("思想引领")) {
            return 1;
        } else if (theme.equals("校园安全")) {
            return 2;
        } else if (theme.equals("学业指导")) {
            return 3;
        } else if (theme.equals("生涯规划")) {
            return 4;
        } else if (theme.equals("心理健康")) {
            return 5;
        } else if (theme.equals("奖勤助贷")) {
            return 6;
        }
        return 7;
    }

    /**
     * Sends the encrypted body to url and parses the reply into GxszResp, ignoring conversion
     * errors. Failures are not thrown from the request: a non-2xx status other than a retried 401,
     * or any exception, is logged and turned into a response whose code is -1.
     */
    public <T> GxszResp<T> doPost(String url, JSONObject body, TypeReference<GxszResp<T>> typeReference) {
        JSONObject requestBody = new JSONObject();
        requestBody.putOpt("reqId", IdUtil.getSnowflakeNextId());
        requestBody.putOpt("appId", getClientId());

        // The secret must be valid Base64 that decodes to 16 bytes, the SM4 key size; otherwise
        // the exception escapes, because this runs before the try block.
        byte[] key = Base64.getDecoder().decode(getClientSecret());
        SymmetricCrypto sm4 = new SymmetricCrypto("SM4/ECB/PKCS5Padding", key);

        String encryptBase64 = sm4.encryptBase64(body.toString());
        requestBody.putOpt("data", encryptBase64);

        // a 401 with a cached token asks once more with a new one; a new token that fails ends here
        boolean cachedToken = TimedCacheHelper.getTimedCache().containsKey(ZJ_GXSX_TOKEN);
        // cachedToken is read before getToken runs, because getToken stores a fresh token and
        // would make the key present either way. The retry therefore happens only for a token that
        // was already in the cache.
        try (HttpResponse response = HttpRequest.post(url)
                .charset(StandardCharsets.UTF_8.name())
                .header(Header.AUTHORIZATION, "Bearer " + getToken())
                .header(Header.CONTENT_TYPE, ContentType.JSON.getValue())
                .body(requestBody.toString())
                .timeout(30 * 1000)
                .execute()) {
            String bodyStr = response.body();
            if (response.isOk()) {
                return JSONUtil.toBean(bodyStr, typeReference, true);
            } else if (response.getStatus() == 401) {
                TimedCacheHelper.getTimedCache().remove(ZJ_GXSX_TOKEN);
                if (cachedToken) {
                    return doPost(url, body, typeReference);
                }
            }
            LogFactory.get().info(bodyStr);
        } catch (Exception e) {
            LogFactory.get().info(e);
        }
        // Every failure path ends here with data left unset, so callers check isSuccessful first.
        GxszResp<T> gxszResp = new GxszResp<T>();
        gxszResp.setCode(-1);
        return gxszResp;
    }

    /**
     * With no students, nothing is sent. Every variant carries the first student's class, name,
     * number and unit. Type "many" switches to the multi endpoint and adds a count plus all
     * students in studentList. "family" switches to the patriarch endpoint and adds the first
     * student's parents. Any other value, null included, keeps the one endpoint.
     */
    public void push(TxthRecord txthRecord, List<TxthRecordStudent> students) {
        if (CollUtil.isEmpty(students)) {
            return;
        }
        String requestUrl = "https://api.zj-gxsz.cn/api/talk-record/one";
        JSONObject params = new JSONObject();
        params.putOpt("content", txthRecord.getContent());
        params.putOpt("otherTheme", "");
        params.putOpt("place", txthRecord.getPlace());
        params.putOpt("placeType", placeType(txthRecord.getPlaceType()));
        params.putOpt("talkId", txthRecord.getId());
        params.putOpt("talkTime", DateUtil.format(txthRecord.getTalkTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        params.putOpt("teacherName", txthRecord.getTeacherName());
        params.putOpt("teacherNo", txthRecord.getTeacherNo());
        params.putOpt("theme", theme(txthRecord.getTheme()));
        params.putOpt("classNo", students.get(0).getClassName());
        params.putOpt("studentName", students.get(0).getStuname());
        params.putOpt("studentNo", students.get(0).getSno());
        params.putOpt("unitName", students.get(0).getDepartmentName());

        if (Objects.equals(txthRecord.getType(), "many")) {
            requestUrl = "https://api.zj-gxsz.cn/api/talk-record/multi";
            params.putOpt("objectNumber", students.size());
            JSONArray jsonArray = new JSONArray();
            students.forEach(it -> jsonArray.add(JSONUtil.createObj()
                    .putOpt("classNo", it.getClassName())
                    .putOpt("studentName", it.getStuname())
                    .putOpt("studentNo", it.getSno())
                    .putOpt("unitName", it.getDepartmentName())));
            params.putOpt("studentList", jsonArray);
        } else if (Objects.equals(txthRecord.getType(), "family")) {
            requestUrl = "https://api.zj-gxsz.cn/api/talk-record/patriarch";
            params.putOpt("patriarch", students.get(0).getParents());
        }

        GxszResp<String> resp = doPost(requestUrl, params, new TypeReference<GxszResp<String>>() {
        });
        // Only the in-memory record is marked as pushed, and nothing here saves it; a failed push
        // leaves isPush unchanged.
        if (resp.isSuccessful()) {
            txthRecord.setIsPush(1);
        }
    }

    /**
     * Fetches one page of records between start and end. A failed call returns a new empty list
     * rather than null, so callers can iterate without checks.
     */
    public List<RecordListResp> recordList(Date start, Date end, int pageNo) {
        String requestUrl = "https://api.zj-gxsz.cn/api/talk-record/list";
        JSONObject params = new JSONObject();
        params.putOpt("startTime", DateUtil.format(start, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        params.putOpt("endTime", DateUtil.format(end, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

        params.putOpt("pageNo", pageNo);

        GxszResp<List<RecordListResp>> resp = doPost(requestUrl, params, new TypeReference<GxszResp<List<RecordListResp>>>() {
        });
        if (resp.isSuccessful()) {
            return resp.getData();
        }
        return CollUtil.newArrayList();
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
