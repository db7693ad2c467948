/*
 * Boots the Spring application with annotation-driven transactions and scheduled tasks enabled. It
 * applies the platform web setup with TalkWebConfigurer as its configurer, registers MyBatis
 * mappers from the mapper package and also scans the extension package for components.
 */
package com.velvavia.talk;

import com.velvavia.core.EnableVelvaviaWeb;
import com.velvavia.talk.config.TalkWebConfigurer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@EnableScheduling
@EnableVelvaviaWeb(webConfigurer = TalkWebConfigurer.class)
@MapperScan(basePackages = "com.velvavia.talk.mapper")
@ComponentScans(
        @ComponentScan(value = "com.velvavia.zhxg.extension")
)
public class TalkCoreApplication {

    public static void main(String[] args) {
        SpringApplication.run(TalkCoreApplication.class, args);
    }
}
