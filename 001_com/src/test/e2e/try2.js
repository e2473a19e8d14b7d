const { withPage } = require('./example');
withPage(async (page) => {
	page.on('console', m => { if (/SEVERE|rror/.test(m.text())) console.log('console:', m.text().slice(0, 600)); });
	page.on('pageerror', e => console.log('pageerror:', e.message));
	await page.click('#example-import');
	await page.click('.x-window:has-text("Import values") #file .x-icon-btn, .x-window:has-text("Import values") #file td:nth-child(2) div div');
	await page.waitForTimeout(800);
	await page.screenshot({ path: '/tmp/i.png' });
	console.log(await page.evaluate(() => [...document.querySelectorAll('.x-window')].map(w => w.innerText).join('\n----\n')));
	console.log(await page.evaluate(() => [...document.querySelectorAll('input[type=file]')].length));
});
