package com.hikvision.hikconnect.push.http.convert.gson

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the push servers' answers: a String answer as its plain text, any other type as JSON,
 * leniently, since the servers answer bare values such as 1.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(): GsonConverterFactory = GsonConverterFactory(Gson())
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { body -> body.use { it.string().trim() } }
        }
        val adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val reader = JsonReader(it.charStream())
                reader.isLenient = true
                adapter.read(reader)
            }
        }
    }
}
