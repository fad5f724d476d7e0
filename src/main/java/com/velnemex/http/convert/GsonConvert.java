/*
 * Converts an OkHttp response body into T with Gson, choosing the parse path from whichever target
 * it was given: an explicit Type, a Class, or else the type argument a subclass fixes for T.
 * convertResponse resolves that target and dispatches to parseParameterizedType, parseClass or
 * parseType, and each one reads the body as a character stream. Replies wrapped in InfoBase get
 * extra handling: an InfoBase<Void> is read as InfoBaseNoData and unwrapped, and any other
 * InfoBase with a nonzero code becomes an IllegalStateException instead of a result.
 */
package com.velnemex.http.convert;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.velnemex.info.base.InfoBase;
import com.velnemex.info.base.InfoBaseNoData;
import com.velnemex.tools.L;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GsonConvert<T> implements Converter<T> {

    /**
     * Set by the Type constructor, or filled in lazily by convertResponse from the subclass's
     * generic superclass; once filled, later calls skip that lookup.
     */
    private Type type;
    private Class<T> clazz;

    public GsonConvert() {
    }

    public GsonConvert(Type type) {
        this.type = type;
    }

    public GsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;

        L.e("准备解析__type为空" + (type == null) + "___clazz为空" + (clazz == null));
        if (type == null) {
            // 如果没有传过来Type的情况下
            if (clazz != null) {
                // 有可能传过来Class<?>
                L.e("class解析第一个");
                return parseClass(response, clazz);
            } else {
                // 都为空的话，取子类泛型的类型 T
                Type genType = getClass().getGenericSuperclass();
                // This only works when this object belongs to a subclass that declares a concrete
                // T, for example new GsonConvert<InfoBase<User>>(){}. The result is cached in
                // type, so here it becomes InfoBase<User> and the ParameterizedType branch below
                // handles it.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }

        if (type instanceof ParameterizedType) {
            // 有多个泛型情况下
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            // 有可能传过来Class<?>
            L.e("class解析第二个");
            return parseClass(response, (Class<?>) type);
        } else {
            // 有可能传过来Type
            return parseType(response, type);
        }
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;

        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        L.e("外部没传进参数时__开始解析内容__" + jsonReader.toString());

        Type rawType = type.getRawType();                       // 获取最外层，比如 InfoBase
        Type typeArgument = type.getActualTypeArguments()[0];   // 获取泛型【也可能是泛型嵌套】

        L.e("外部没传进参数时__解析__" + rawType + "__" + (rawType != InfoBase.class));

        // Any other generic wrapper, such as List<User>, is handed whole to Convert.fromJson
        // without checking a code field.
        if (rawType != InfoBase.class) {
            T result = Convert.fromJson(jsonReader, type);
            response.close();
            return result;
        }

        Gson gson = new Gson();
        // InfoBase<Void> means the caller wants no data, so the body is read as InfoBaseNoData and
        // only its getBase() part is returned, with no code check on this path.
        if (typeArgument == Void.class) {
            InfoBaseNoData infoBaseNoData = gson.fromJson(jsonReader, InfoBaseNoData.class);
            response.close();
            return (T) infoBaseNoData.getBase();
        }

        // Parsed with the full type, so data takes the class of typeArgument. A nonzero code becomes an
        // exception, and code 123 gives a message without the code.
        InfoBase infoBase = gson.fromJson(jsonReader, type);
        response.close();
        int code = infoBase.getCode();
        if (code != 0) {
            String msg = infoBase.getMsg();
            if (123 == code) {
                throw new IllegalStateException("错误原因" + msg);
            }
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + msg);
        }
        return (T) infoBase;
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;

        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        L.e("通过传进来的Class<?>解析数据__解析__" + rawType + "__" + (rawType != InfoBase.class));
        // String, JSONObject and JSONArray are built from the full text returned by body.string(),
        // which closes the body itself; only the final branch reads through the JsonReader and
        // closes the response explicitly.
        if (rawType == String.class) {
            L.e("rawType == String.class");
            return (T) body.string();
        } else if (rawType == JSONObject.class) {
            L.e("rawType == JSONObject.class");
            return (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            L.e("rawType == JSONArray.class");
            return (T) new JSONArray(body.string());
        } else {
            T result = Convert.fromJson(jsonReader, rawType);
            L.e("通过传进来的Class<?>解析数据__解析__" + (result == null ? "null" : result.getClass().toString()));
            response.close();
            return result;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;

        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());
        L.e("通过传进来的Type解析数据__解析__" + type.toString() + "__");

        // Reached for Type values that are neither classes nor parameterized types, such as a
        // generic array type.
        T result = Convert.fromJson(jsonReader, type);
        response.close();
        return result;
    }
}
