package com.android.utils.hades.config;

/** The host's rule parser settings for the hades SDK; RuleManager uses DefaultRuleParser for every function. */
public interface ParserConfig {
}
