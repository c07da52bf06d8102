#!/bin/sh
# Debian packages the build needs: aapt v1 and the API-29 framework-res.apk it links against.
set -e
apt-get update
apt-get install -y aapt android-framework-res unzip
