// The portal in headless Chromium: the menu bar the D2FS stand-in serves, and a menu item's event reaching the clipboard.
// Needs the web application on X3_URL (default http://127.0.0.1:8080/) and the D2FS stand-in running.
const test = require('node:test');
const assert = require('node:assert');
const { chromium } = require('playwright-core');

const url = process.env.X3_URL || 'http://127.0.0.1:8080/';

test('Edit > Copy publishes the copy and the clipboard answers', async () => {
	const browser = await chromium.launch({
		executablePath: process.env.CHROMIUM || '/usr/bin/chromium',
		args: ['--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking',
			'--disable-component-update', '--disable-sync'],
	});
	try {
		const page = await browser.newPage();
		// every message published on the page's OpenAjax hub
		await page.addInitScript(() => {
			window.published = [];
			const hook = () => {
				if (!window.OpenAjax) return setTimeout(hook, 5);
				const client = OpenAjax.hub.InlineHubClient.prototype, publish = client.publish;
				client.publish = function (topic) {
					window.published.push(topic);
					return publish.apply(this, arguments);
				};
			};
			hook();
		});
		await page.goto(url);
		await page.click('#menuEdit', { timeout: 30000 });
		await page.click('.x-menu-item:has-text("Copy")');
		await page.waitForFunction(() => window.published.includes('D2_ACTION_CLIPBOARD_CHANGED'), null, { timeout: 10000 });
		const published = await page.evaluate(() => window.published);
		assert.ok(published.indexOf('D2_ACTION_COPY') < published.indexOf('D2_ACTION_CLIPBOARD_CHANGED'), published.join());
	} finally {
		await browser.close();
	}
});
