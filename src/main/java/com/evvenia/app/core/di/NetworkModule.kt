/*
 * Assembles the HTTP stack in dependency order: the Json configuration and the OkHttpClient with
 * its interceptors feed Retrofit, and Retrofit produces the EvveniaApi implementation. Every piece
 * is a singleton, so the whole app shares one client and one connection pool.
 */
package com.evvenia.app.core.di

import com.evvenia.app.core.network.ApiConfig
import com.evvenia.app.core.network.AuthInterceptor
import com.evvenia.app.core.network.EvveniaApi
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Fields the server sends that the models do not declare are skipped instead of failing
        // decoding.
        ignoreUnknownKeys = true
        // Campos nullable ausentes no JSON passam a ser lidos como null;
        // sem isso, a leitura quebra com "Field X is required".
        explicitNulls = false
    }

    @Provides
    @Singleton
    fun provideOkHttp(authInterceptor: AuthInterceptor): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // Interceptors run in the order they are added, so the logger sees each request after
        // AuthInterceptor has changed it. BASIC logs only request lines and response status, not
        // headers or bodies. No write timeout is set, so OkHttp's default applies.
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit {
        // The converter uses this type to label request bodies it serializes.
        val contentType = "application/json".toMediaType()
        return Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    @Provides
    @Singleton
    fun provideEvveniaApi(retrofit: Retrofit): EvveniaApi =
        retrofit.create(EvveniaApi::class.java)
}
