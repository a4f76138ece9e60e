package com.ym.ecpark.common.stat.utils;
